/*
 * Extends the CRM task base so that a task opens three local databases and the repositories built
 * over them before the inherited setup runs. All the handles are wired up in onPreExecute: each
 * database is taken from its getInstance with the task's context, and each repository is then
 * built from one DAO read off that database. Subclasses share these handles as public lateinit
 * fields and can read them only after onPreExecute has run, because every field is assigned there
 * and nowhere else. Once the fields are set, control passes to the inherited onPreExecute.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.consignation.database.ConsignationDatabase
import com.brirelor.controls.db.crm.consignation.repository.ConsignationEquipmentRepository
import com.brirelor.controls.db.crm.consignation.repository.ConsignationInstanceRepository
import com.brirelor.controls.db.crm.consignation.repository.ConsignationRepository
import com.brirelor.controls.db.crm.consignation.repository.EquipmentHistoricRepository
import com.brirelor.controls.db.crm.groupV2.database.GroupV2Database
import com.brirelor.controls.db.crm.groupV2.repositories.CategoryTestItemRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupConversationRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupConversationScopeRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupEventMemberRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupMessageRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberUsedRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberUserRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyResponseRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyUserRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupSeasonRepository
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupTestRepository
import com.brirelor.controls.db.crm.groupV2.repositories.TeamListModeRepository
import com.brirelor.controls.db.crm.profileV2.database.ProfileV2Database
import com.brirelor.controls.db.crm.profileV2.repository.ContactExtRepository
import com.brirelor.controls.db.crm.profileV2.repository.ContactExtTypeRepository
import com.brirelor.controls.db.crm.profileV2.repository.NotifyUserRepository
import com.brirelor.controls.db.crm.profileV2.repository.ProfileConfigRepository
import com.brirelor.controls.db.crm.profileV2.repository.ProfileDataRepository
import com.brirelor.controls.db.crm.profileV2.repository.ProfileQuestionItemRepository
import com.brirelor.controls.db.crm.profileV2.repository.ShareDataRepository
import com.brirelor.controls.db.crm.profileV2.repository.SubmitOfflineRepository

/**
 * Output is passed straight through to BaseCRMTask and ApiListener; this class adds no handling of
 * results, only the database and repository fields and their setup. Both constructor arguments are
 * nullable and are handed on as given.
 */
abstract class BaseDatabaseCRMTask<Output>(context: Context?, listener: ApiListener<Output>?) :
        BaseCRMTask<Output>(context, listener) {
    /**
     * These are lateinit, so reading one before onPreExecute has assigned it throws
     * UninitializedPropertyAccessException. A subclass must therefore not touch them in its
     * constructor or in an initializer block.
     */
    lateinit var mConsignationDatabase: ConsignationDatabase
    lateinit var mConsignationInstanceRepositoty: ConsignationInstanceRepository
    lateinit var mConsignationEquipmentRepository: ConsignationEquipmentRepository
    lateinit var mConsignationRepository: ConsignationRepository
    lateinit var mEquipmentHistoric: EquipmentHistoricRepository

    /**
     * Profile database handle plus eight repositories, each built from one DAO of this database.
     */
    lateinit var mProfileV2Database: ProfileV2Database
    lateinit var mProfileQuestionItemRepository: ProfileQuestionItemRepository
    lateinit var mContactExtRepository: ContactExtRepository
    lateinit var mContactExtTypeRepository: ContactExtTypeRepository
    lateinit var mProfileConfigRepository: ProfileConfigRepository
    lateinit var mProfileDataRepository: ProfileDataRepository
    lateinit var mShareDataRepository: ShareDataRepository
    lateinit var mSubmitOfflineRepository: SubmitOfflineRepository
    lateinit var mNotifyUserRepository: NotifyUserRepository

    /**
     * Group database handle plus fifteen repositories. mTeamListRepository holds a
     * TeamListModeRepository, so the field name and its type do not line up word for word.
     */
    lateinit var mGroupV2Database: GroupV2Database
    lateinit var mTeamListRepository: TeamListModeRepository
    lateinit var mDigitalGroupRepository: DigitalGroupRepository
    lateinit var mDigitalGroupSeasonRepository: DigitalGroupSeasonRepository
    lateinit var mDigitalGroupPlanifyRepository: DigitalGroupPlanifyRepository
    lateinit var mDigitalGroupPlanifyMemberRepository: DigitalGroupPlanifyMemberRepository
    lateinit var mDigitalGroupPlanifyResponseRepository: DigitalGroupPlanifyResponseRepository
    lateinit var mDigitalGroupPlanifyMemberUsedRepository: DigitalGroupPlanifyMemberUsedRepository
    lateinit var mDigitalGroupTestRepository: DigitalGroupTestRepository
    lateinit var mCategoryTestItemRepository: CategoryTestItemRepository
    lateinit var mDigitalGroupConversationRepository: DigitalGroupConversationRepository
    lateinit var mDigitalGroupMessageRepository: DigitalGroupMessageRepository
    lateinit var mDigitalGroupEventMemberRepository: DigitalGroupEventMemberRepository
    lateinit var mDigitalGroupConversationScopeRepository: DigitalGroupConversationScopeRepository
    lateinit var mDigitalGroupPlanifyUserRepository: DigitalGroupPlanifyUserRepository
    lateinit var mDigitalGroupPlanifyMemberUserRepository: DigitalGroupPlanifyMemberUserRepository

    /**
     * Assigns all thirty fields in three blocks, one per database: first the database, then the
     * repositories over it. If onPreExecute is called again, every field is reassigned with
     * whatever the getInstance calls return at that point.
     */
    override fun onPreExecute() {
        // The database has to be fetched first in its block because the four lines after it read
        // their DAOs from mConsignationDatabase. mContext is the context held by the base class;
        // it is given to getInstance unchanged, even if the constructor was passed null.
        mConsignationDatabase = ConsignationDatabase.getInstance(mContext)
        // Every repository here is built from exactly one DAO taken from the database above.
        // Swapping a DAO property leaves the code compiling only if the types happen to match, so
        // check each DAO against its repository when editing.
        mConsignationInstanceRepositoty = ConsignationInstanceRepository.getInstance(mConsignationDatabase.consignationInstanceDAO)
        mConsignationEquipmentRepository = ConsignationEquipmentRepository.getInstance(mConsignationDatabase.consignationEquipmentDAO)
        mConsignationRepository = ConsignationRepository.getInstance(mConsignationDatabase.consignationDAO)
        mEquipmentHistoric = EquipmentHistoricRepository.getInstance(mConsignationDatabase.equipmentHistoricDAO)

        // Unlike the DAOs inside a block, the three blocks do not read from one another. They
        // could be reordered as long as each database line stays ahead of its own repositories.
        mProfileV2Database = ProfileV2Database.getInstance(mContext)
        mProfileQuestionItemRepository = ProfileQuestionItemRepository.getInstance(mProfileV2Database.profileQuestionItemDAO)
        mContactExtRepository = ContactExtRepository.getInstance(mProfileV2Database.contactExtDAO)
        mContactExtTypeRepository = ContactExtTypeRepository.getInstance(mProfileV2Database.contactExtTypeDAO)
        mProfileConfigRepository = ProfileConfigRepository.getInstance(mProfileV2Database.profileConfigDAO)
        mProfileDataRepository = ProfileDataRepository.getInstance(mProfileV2Database.profileDataDAO)
        mShareDataRepository = ShareDataRepository.getInstance(mProfileV2Database.shareDataDAO)
        mSubmitOfflineRepository = SubmitOfflineRepository.getInstance(mProfileV2Database.submitOfflineDAO)
        mNotifyUserRepository = NotifyUserRepository.getInstance(mProfileV2Database.notifyUserDAO)

        // This is the largest block, and it follows the same pattern: the database first, then one
        // getInstance per DAO.
        mGroupV2Database = GroupV2Database.getInstance(mContext)
        mTeamListRepository = TeamListModeRepository.getInstance(mGroupV2Database.teamListDAO)
        mDigitalGroupRepository = DigitalGroupRepository.getInstance(mGroupV2Database.digitalGroupDAO)
        mDigitalGroupSeasonRepository = DigitalGroupSeasonRepository.getInstance(mGroupV2Database.seasonDAO)
        mDigitalGroupPlanifyRepository = DigitalGroupPlanifyRepository.getInstance(mGroupV2Database.planifyDAO)
        mDigitalGroupPlanifyMemberRepository = DigitalGroupPlanifyMemberRepository.getInstance(mGroupV2Database.planifyMemberDAO)
        mDigitalGroupPlanifyResponseRepository = DigitalGroupPlanifyResponseRepository.getInstance(mGroupV2Database.planifyResponseDAO)
        mDigitalGroupPlanifyMemberUsedRepository = DigitalGroupPlanifyMemberUsedRepository.getInstance(mGroupV2Database.planifyMemberUsedDAO)
        mDigitalGroupTestRepository = DigitalGroupTestRepository.getInstance(mGroupV2Database.digitalGroupTestDAO)
        mCategoryTestItemRepository = CategoryTestItemRepository.getInstance(mGroupV2Database.categoryTestItemDAO)
        mDigitalGroupConversationRepository = DigitalGroupConversationRepository.getInstance(mGroupV2Database.conversationDAO)
        mDigitalGroupMessageRepository = DigitalGroupMessageRepository.getInstance(mGroupV2Database.messagesDAO)
        mDigitalGroupEventMemberRepository = DigitalGroupEventMemberRepository.getInstance(mGroupV2Database.eventMemberDAO)
        mDigitalGroupConversationScopeRepository = DigitalGroupConversationScopeRepository.getInstance(mGroupV2Database.conversationScopeDAO)
        mDigitalGroupPlanifyUserRepository = DigitalGroupPlanifyUserRepository.getInstance(mGroupV2Database.planifyUserDAO)
        mDigitalGroupPlanifyMemberUserRepository = DigitalGroupPlanifyMemberUserRepository.getInstance(mGroupV2Database.planifyMemberUserDAO)
        // The parent's onPreExecute is called last, so by the time it runs all thirty fields are
        // already assigned. If this call were moved to the top, anything reached from the
        // inherited setup that read one of these fields would hit an unassigned lateinit and
        // throw.
        super.onPreExecute()
    }
}
