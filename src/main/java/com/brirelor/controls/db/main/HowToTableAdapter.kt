/*
 * Stores and reads how-to content through the app's content provider: how-to entries, their
 * questions, the responses to each question, content blocs and response legends, each in its own
 * table under ContentProviderDB.CONTENT_URI. Writers turn a list of model objects into
 * ContentValues rows and send them in one bulkInsert per table. Readers build a selection, query,
 * copy each cursor row into a new model object and close the cursor. Questions link to a how-to by
 * howToId and to a response by responseTriggerId, while responses, blocs and legends link back
 * through howToQuestionId. The companion object holds the table and column names plus the CREATE
 * TABLE statements that must agree with them.
 */
package com.brirelor.controls.db.main

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log

import com.brirelor.controls.SessionManager
import com.brirelor.objects.howto.HowTo
import com.brirelor.objects.howto.HowToBloc
import com.brirelor.objects.howto.HowToLegend
import com.brirelor.objects.howto.HowToQuestion
import com.brirelor.objects.howto.HowToResponse

/**
 * Holds only the Context whose contentResolver serves every call; nothing is cached, so each
 * method goes back to the provider and sees the rows as they are at call time.
 */
class HowToTableAdapter(val mContext: Context) {

    /**
     * Returns the how-to rows whose language column equals the session's language, one HowTo per
     * row, in the provider's default order because no sort order is passed.
     */
    fun getHowTos(): List<HowTo> {
        // A new SessionManager is built on each call, so the language used is whatever the session
        // holds at that moment.
        val sessionManager = SessionManager(mContext)

        val list: MutableList<HowTo> = ArrayList()

        // Each table is addressed by appending its table name as a path segment to CONTENT_URI,
        // the same pattern every method in this class uses.
        val uri_ = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO)
        val sortOrder: String? = null
        // The language is bound to the ? placeholder as a selection argument, so a session
        // language L gives the selection langeuageId=? with the argument array [L].
        val cur = mContext.contentResolver.query(
            uri_, null,
            HowToTableAdapter.COL_LANGUAGE_ID + "=?",
            arrayOf(sessionManager.language), sortOrder
        )
        // A null cursor from the resolver throws at the !! instead of producing an empty list.
        while (cur!!.moveToNext()) {
            val pojo = HowTo()
            // Each column is found by name with getColumnIndex, so the reads do not depend on the
            // column order in CREATE_TABLE_HOW_TO.
            pojo.howToId = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_ID))
            pojo.howToTitle = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_TITLE))
            pojo.howToOrder = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_ORDER))
            pojo.howToVersion = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_VERSION))
            pojo.languageId = cur.getString(cur.getColumnIndex(COL_LANGUAGE_ID))

            list.add(pojo)
        }
        // The list holds copied values, so it stays usable after the cursor is closed.
        cur.close()
        return list
    }

    /**
     * Counts the current-language how-to rows from the cursor's row count without reading any
     * column; for example three stored rows in the session language give 3.
     */
    fun getHowToSize(): Int {
        val sessionManager = SessionManager(mContext)
        val ids: MutableList<String> = ArrayList()
        val uri_ = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO)
        val sortOrder: String? = null
        val cur = mContext.contentResolver.query(
            uri_, null,
            HowToTableAdapter.COL_LANGUAGE_ID + "=?",
            arrayOf(sessionManager.language), sortOrder
        )
        // cur?.count is null when the resolver returned no cursor, and the elvis in the return
        // turns that into 0.
        val count = cur?.count
        cur?.close()
        return count ?: 0
    }

    /**
     * Inserts all blocs in a single bulkInsert on the bloc table, one ContentValues per bloc,
     * using the same columns that getBlocsWithHowToQuestionId reads back.
     */
    fun addHowToBloc(howToBlocs: List<HowToBloc>) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_BLOC)
        // The array starts filled with nulls, but the loop sets every index from 0 to size-1, so
        // no null entry reaches bulkInsert; an empty list sends an empty array.
        val valuesArray = arrayOfNulls<ContentValues>(howToBlocs.size)
        for (i in howToBlocs.indices) {
            val bloc = howToBlocs[i]
            val values = ContentValues()
            values.put(HowToTableAdapter.COL_HOW_TO_BLOC_ID, bloc.howToBlocId)
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_ID, bloc.howToQuestionId)
            values.put(HowToTableAdapter.COL_HOW_TO_BLOC_ORDER, bloc.howToBlocOrder)
            values.put(HowToTableAdapter.COL_HOW_TO_BLOC_TITLE, bloc.howToBlocTitle)
            values.put(HowToTableAdapter.COL_HOW_TO_BLOC_CONTENT, bloc.howToBlocContent)
            // The bloc's picture is stored under the question-picture column name, which the bloc
            // table also declares.
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_PICTURE, bloc.howToQuestionPicture)
            values.put(HowToTableAdapter.COL_HOW_TO_BLOC_LINK, bloc.howToBlocLink)
            valuesArray[i] = values

        }
        // bulkInsert returns the number of rows the provider reports as inserted; the number is
        // only logged, so the caller gets no signal when it is short.
        val result = mContext.contentResolver.bulkInsert(uri, valuesArray)
        Log.d("addHowToBloc", result.toString())
    }

    /**
     * Writes responses in one bulkInsert, each linked to its question through howToQuestionId, the
     * column getResponsesWithHowToQuestionId later filters on.
     */
    fun addHowToResponse(howToResponses: List<HowToResponse>) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_RESPONSE)
        val valuesArray = arrayOfNulls<ContentValues>(howToResponses.size)
        for (i in howToResponses.indices) {
            val bloc = howToResponses[i]
            val values = ContentValues()
            values.put(HowToTableAdapter.COL_HOW_TO_RESPONSE_ID, bloc.howToResponseId)
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_ID, bloc.howToQuestionId)
            values.put(HowToTableAdapter.COL_HOW_TO_RESPONSE_TEXT, bloc.howToResponseText)
            values.put(HowToTableAdapter.COL_HOW_TO_RESPONSE_ORDER, bloc.howToResponseOrder)
            valuesArray[i] = values
        }
        val result = mContext.contentResolver.bulkInsert(uri, valuesArray)
        Log.d("addHowToResponse", result.toString())
    }

    /**
     * Writes questions with their howToId and responseTriggerId, the two columns that
     * getHowToQuestionWithTriggerId matches on and getHowToListQuestion filters and sorts by.
     */
    fun addHowToQuestion(howToQuestions: List<HowToQuestion>) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_QUESTION)
        val valuesArray = arrayOfNulls<ContentValues>(howToQuestions.size)
        for (i in howToQuestions.indices) {
            val bloc = howToQuestions[i]
            val values = ContentValues()
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_ID, bloc.howToQuestionId)
            values.put(HowToTableAdapter.COL_HOW_TO_ID, bloc.howToId)
            values.put(HowToTableAdapter.COL_RESPONSE_TRIGGER_ID, bloc.responseTriggerId)
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_TITLE, bloc.howToQuestionTitle)
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_CONTENT, bloc.howToQuestionContent)
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_PICTURE, bloc.howToQuestionPicture)
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_NB, bloc.howToQuestionNb)
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_MAX_PATH, bloc.howToQuestionMaxPath)
            valuesArray[i] = values
        }
        val result = mContext.contentResolver.bulkInsert(uri, valuesArray)
        Log.d("addHowToQuestion", result.toString())
    }

    /**
     * Writes how-to rows with their languageId; getHowTos and getHowToSize only see rows whose
     * languageId equals the session language, so rows saved under another language stay stored but
     * are not returned.
     */
    fun add(howTos: List<HowTo>) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO)
        val valuesArray = arrayOfNulls<ContentValues>(howTos.size)
        for (i in howTos.indices) {
            val bloc = howTos[i]
            val values = ContentValues()
            values.put(HowToTableAdapter.COL_HOW_TO_ID, bloc.howToId)
            values.put(HowToTableAdapter.COL_HOW_TO_TITLE, bloc.howToTitle)
            values.put(HowToTableAdapter.COL_HOW_TO_ORDER, bloc.howToOrder)
            values.put(HowToTableAdapter.COL_HOW_TO_VERSION, bloc.howToVersion)
            values.put(HowToTableAdapter.COL_LANGUAGE_ID, bloc.languageId)
            valuesArray[i] = values
        }
        val result = mContext.contentResolver.bulkInsert(uri, valuesArray)
        Log.d("addHowTos", result.toString())
    }

    /**
     * Writes legends carrying both a question id and a response id, the pair that
     * checkResponseLegends and getResponseLegendsWithHowToIdAndHowToResponseId select on.
     */
    fun addHowToLegends(howTos: List<HowToLegend>) {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_LEGEND)
        val valuesArray = arrayOfNulls<ContentValues>(howTos.size)
        for (i in howTos.indices) {
            val bloc = howTos[i]
            val values = ContentValues()
            values.put(HowToTableAdapter.COL_HOW_TO_LEGEND_ID, bloc.howToLegendId)
            values.put(HowToTableAdapter.COL_HOW_TO_LEGEND_ORDER, bloc.howToLegendOrder)
            values.put(HowToTableAdapter.COL_HOW_TO_LEGEND_TITLE, bloc.howToLegendTitle)
            values.put(HowToTableAdapter.COL_HOW_TO_LEGEND_CONTENT, bloc.howToLegendContent)
            values.put(HowToTableAdapter.COL_HOW_TO_RESPONSE_ID, bloc.howToResponseId)
            values.put(HowToTableAdapter.COL_HOW_TO_QUESTION_ID, bloc.howToQuestionId)
            valuesArray[i] = values
        }
        val result = mContext.contentResolver.bulkInsert(uri, valuesArray)
        Log.d("addHowToLegends", result.toString())
    }

    /**
     * Reports whether at least one legend row exists for the question and response pair by testing
     * whether moveToFirst succeeds; a null cursor or no match gives false.
     */
    fun checkResponseLegends(howToQuestionId: Int, howToResponseId: Int): Boolean {
        val ids: MutableList<String> = ArrayList()
        val uri_ = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_LEGEND)
        val sortOrder: String? = null
        // The ids are written straight into the selection text, so question 3 and response 7 give
        // howToQuestionId=3 AND howToResponseId=7 with no selection arguments.
        val cur: Cursor? = mContext.contentResolver.query(
            uri_,
            null,
            HowToTableAdapter.COL_HOW_TO_QUESTION_ID + "=" + howToQuestionId + " AND " + HowToTableAdapter.COL_HOW_TO_RESPONSE_ID + "=" + howToResponseId,
            null,
            sortOrder
        )
        // The cursor is closed on both the true and the false path before returning.
        if(cur?.moveToFirst() == true){
            cur.close()
            return true
        }
        cur?.close()
        return false
    }

    /**
     * Loads the legends for one question and response pair, ordered by howToLegendOrder ascending;
     * the selection filters on the question id, not on a how-to id.
     */
    fun getResponseLegendsWithHowToIdAndHowToResponseId(howToQuestionId:Int, howToResponseId:Int): List<HowToLegend> {
        val list: MutableList<HowToLegend> = ArrayList()
        val uri_ = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_LEGEND)
        // The provider does the sorting, so legend orders stored as 2, 1, 3 come back as 1, 2, 3.
        val sortOrder = HowToTableAdapter.COL_HOW_TO_LEGEND_ORDER + " ASC"
        val cur: Cursor? = mContext.contentResolver.query(
            uri_,
            null,
            HowToTableAdapter.COL_HOW_TO_QUESTION_ID + "=" + howToQuestionId + " AND " + HowToTableAdapter.COL_HOW_TO_RESPONSE_ID + "=" + howToResponseId,
            null,
            sortOrder
        )
        // With a null cursor the safe call yields null, which is not equal to true, so the loop is
        // skipped and an empty list is returned.
        while (cur?.moveToNext() == true) {
            val pojo = HowToLegend()
            pojo.howToResponseId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_RESPONSE_ID))
            pojo.howToQuestionId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_ID))


            pojo.howToLegendId = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_LEGEND_ID))
            pojo.howToLegendOrder =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_LEGEND_ORDER))
            pojo.howToLegendTitle =
                cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_LEGEND_TITLE))
            pojo.howToLegendContent =
                cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_LEGEND_CONTENT))
            list.add(pojo)
        }
        cur?.close()
        return list
    }

    /**
     * Returns the responses of one question sorted by howToResponseOrder ascending; the list is
     * empty when nothing matches or the cursor is null.
     */
    fun getResponsesWithHowToQuestionId(howToQuestionId:Int): List<HowToResponse> {
        val list: MutableList<HowToResponse> = ArrayList()
        val uri_ = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_RESPONSE)
        val sortOrder = HowToTableAdapter.COL_HOW_TO_RESPONSE_ORDER + " ASC"
        val cur: Cursor? = mContext.contentResolver.query(
            uri_,
            null,
            HowToTableAdapter.COL_HOW_TO_QUESTION_ID + "=" + howToQuestionId,
            null,
            sortOrder
        )
        while (cur?.moveToNext() == true) {
            val pojo = HowToResponse()
            pojo.howToResponseId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_RESPONSE_ID))
            pojo.howToQuestionId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_ID))
            pojo.howToResponseOrder =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_RESPONSE_ORDER))
            pojo.howToResponseText =
                cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_RESPONSE_TEXT))

            list.add(pojo)
        }
        cur?.close()
        return list
    }

    /**
     * Returns the blocs of one question sorted by howToBlocOrder ascending, reading back the same
     * seven columns that addHowToBloc writes.
     */
    fun getBlocsWithHowToQuestionId(howToQuestionId:Int): List<HowToBloc> {
        val list: MutableList<HowToBloc> = ArrayList()
        val uri_ = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_BLOC)
        val sortOrder = HowToTableAdapter.COL_HOW_TO_BLOC_ORDER + " ASC"
        val cur: Cursor? = mContext.contentResolver.query(
            uri_,
            null,
            HowToTableAdapter.COL_HOW_TO_QUESTION_ID + "=" + howToQuestionId,
            null,
            sortOrder
        )
        while (cur?.moveToNext() == true) {
            val pojo = HowToBloc()
            pojo.howToBlocId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_BLOC_ID))
            pojo.howToQuestionId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_ID))
            pojo.howToBlocOrder =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_BLOC_ORDER))
            pojo.howToBlocTitle =
                cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_BLOC_TITLE))
            pojo.howToBlocContent = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_BLOC_CONTENT))
            pojo.howToBlocLink = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_BLOC_LINK))
            pojo.howToQuestionPicture = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_PICTURE))

            list.add(pojo)
        }
        cur?.close()
        return list
    }

    /**
     * Finds the question of a how-to whose responseTriggerId equals the given value and copies it
     * into a new HowToQuestion. If nothing matches or the cursor is null, the object is returned
     * as just constructed, with none of its fields set here.
     */
    fun getHowToQuestionWithTriggerId(howToId:Int, responseTriggerId:Int): HowToQuestion {
        val pojo = HowToQuestion()
        val uri_ = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_QUESTION)
        val sortOrder: String? = null
        val cur: Cursor? = mContext.contentResolver.query(
            uri_,
            null,
            HowToTableAdapter.COL_HOW_TO_ID + "=" + howToId + " AND " + HowToTableAdapter.COL_RESPONSE_TRIGGER_ID + "=" + responseTriggerId,
            null, sortOrder
        )
        // Only the first row is copied, so when several questions share the same howToId and
        // responseTriggerId, the provider's default order decides which one is returned.
        if(cur?.moveToFirst() == true) {
            pojo.howToQuestionId = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_ID))
            pojo.howToId = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_ID))
            pojo.responseTriggerId = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_RESPONSE_TRIGGER_ID))
            pojo.howToQuestionNb = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_NB))
            pojo.howToQuestionMaxPath = cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_MAX_PATH))
            pojo.howToQuestionTitle = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_TITLE))
            pojo.howToQuestionContent = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_CONTENT))
            pojo.howToQuestionPicture  = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_PICTURE))
        }
        cur?.close()
        return pojo
    }

    /**
     * Returns every question of a how-to ordered by responseTriggerId ascending; the declared type
     * is nullable, but this body always returns a list, which is empty when no row matches.
     */
    fun getHowToListQuestion(howToId:Int): List<HowToQuestion>? {
        val list: MutableList<HowToQuestion> = ArrayList()
        val uri_ = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, HowToTableAdapter.TABLE_NAME_HOW_TO_QUESTION)
        val sortOrder = HowToTableAdapter.COL_RESPONSE_TRIGGER_ID + " ASC"
        val cur: Cursor? = mContext.contentResolver.query(
            uri_,
            null,
            HowToTableAdapter.COL_HOW_TO_ID + "=" + howToId,
            null,
            sortOrder
        )
        while (cur?.moveToNext() == true) {
            val pojo = HowToQuestion()
            pojo.howToQuestionId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_ID))
            pojo.howToId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_ID))
            pojo.responseTriggerId =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_RESPONSE_TRIGGER_ID))
            pojo.howToQuestionNb =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_NB))
            pojo.howToQuestionMaxPath =
                cur.getInt(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_MAX_PATH))
            pojo.howToQuestionTitle = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_TITLE))
            pojo.howToQuestionContent = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_CONTENT))
            pojo.howToQuestionPicture  = cur.getString(cur.getColumnIndex(HowToTableAdapter.COL_HOW_TO_QUESTION_PICTURE))
            list.add(pojo)
        }
        cur?.close()
        return list
    }

    /**
     * Deletes every row of the five how-to tables, one delete per table with a null where clause;
     * the tables themselves remain. The calls are separate, so an exception partway leaves the
     * later tables untouched.
     */
    fun clear() {
        mContext.contentResolver.delete(
            Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI,
                HowToTableAdapter.TABLE_NAME_HOW_TO
            ), null, null
        )
        mContext.contentResolver.delete(
            Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI,
                HowToTableAdapter.TABLE_NAME_HOW_TO_QUESTION
            ), null, null
        )
        mContext.contentResolver.delete(
            Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI,
                HowToTableAdapter.TABLE_NAME_HOW_TO_RESPONSE
            ), null, null
        )
        mContext.contentResolver.delete(
            Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI,
                HowToTableAdapter.TABLE_NAME_HOW_TO_BLOC
            ), null, null
        )
        mContext.contentResolver.delete(
            Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI,
                HowToTableAdapter.TABLE_NAME_HOW_TO_LEGEND
            ), null, null
        )
    }

    /**
     * Table and column names shared by every query and insert above, plus the CREATE TABLE
     * statements built from them; all SQL in the class is assembled from these constants.
     */
    companion object {
        val TABLE_NAME_HOW_TO = "placeapp_pro_how_to"
        val COL_HOW_TO_ID = "howToId"
        val COL_HOW_TO_TITLE = "howToTitle"
        val COL_HOW_TO_ORDER = "howToOrder"
        val COL_HOW_TO_VERSION = "howToVersion"
        /**
         * This exact string is the column name in the how-to table and in every language
         * selection, so changing it stops reads from matching tables already created with it.
         */
        val COL_LANGUAGE_ID = "langeuageId"

        /**
         * Resolves to CREATE TABLE IF NOT EXISTS placeapp_pro_how_to (howToId integer, howToTitle
         * text, langeuageId text, howToOrder integer, howToVersion integer); running it again does
         * nothing, and it also leaves an existing table's columns unchanged.
         */
        var CREATE_TABLE_HOW_TO = ("CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME_HOW_TO + " (" + COL_HOW_TO_ID + " integer, "
                + COL_HOW_TO_TITLE + " text, " + COL_LANGUAGE_ID + " text, "
                + COL_HOW_TO_ORDER + " integer, " + COL_HOW_TO_VERSION
                + " integer)")
            /**
             * The setter is private, so other classes can read the statement but cannot replace
             * it.
             */
            private set


        val TABLE_NAME_HOW_TO_QUESTION =
            "placeapp_pro_how_to_question"
        val COL_HOW_TO_QUESTION_ID = "howToQuestionId"
        /**
         * Matched together with howToId in getHowToQuestionWithTriggerId, and used as the sort key
         * in getHowToListQuestion.
         */
        val COL_RESPONSE_TRIGGER_ID = "responseTriggerId"
        val COL_HOW_TO_QUESTION_NB = "howToQuestionNb"
        val COL_HOW_TO_QUESTION_MAX_PATH = "howToQuestionMaxPath"
        val COL_HOW_TO_QUESTION_CONTENT = "howToQuestionContent"
        val COL_HOW_TO_QUESTION_TITLE = "howToQuestionTitle"
        /**
         * Shared by the question and bloc tables, so both CREATE statements and the reads and
         * writes of both tables use this one name.
         */
        val COL_HOW_TO_QUESTION_PICTURE = "howToQuestionPicture"

        /**
         * The question table has no order column of its own; getHowToListQuestion orders questions
         * by responseTriggerId instead.
         */
        var CREATE_TABLE_HOW_TO_QUESTION = ("CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME_HOW_TO_QUESTION + " (" + COL_HOW_TO_QUESTION_ID + " integer, "
                + COL_HOW_TO_ID + " integer, " + COL_RESPONSE_TRIGGER_ID + " integer, "
                + COL_HOW_TO_QUESTION_MAX_PATH + " integer, " + COL_HOW_TO_QUESTION_NB + " integer, "
                + COL_HOW_TO_QUESTION_CONTENT + " text, " + COL_HOW_TO_QUESTION_PICTURE +" text, " + COL_HOW_TO_QUESTION_TITLE +" text)")
            private set


        val TABLE_NAME_HOW_TO_RESPONSE =
            "placeapp_pro_how_to_response"
        val COL_HOW_TO_RESPONSE_ORDER = "howToResponseOrder"
        val COL_HOW_TO_RESPONSE_TEXT = "howToResponseText"
        /**
         * Also a column of the legend table, where it pairs with howToQuestionId to tie a legend
         * to one response of one question.
         */
        val COL_HOW_TO_RESPONSE_ID = "howToResponseId"

        /**
         * Responses carry howToQuestionId as their only parent link, which is the column
         * getResponsesWithHowToQuestionId filters on.
         */
        var CREATE_TABLE_HOW_TO_RESPONSE = ("CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME_HOW_TO_RESPONSE + " (" + COL_HOW_TO_RESPONSE_ID + " integer, "
                + COL_HOW_TO_QUESTION_ID + " integer, " + COL_HOW_TO_RESPONSE_TEXT + " text, "
                + COL_HOW_TO_RESPONSE_ORDER + " integer)")
            private set


        val TABLE_NAME_HOW_TO_BLOC =
            "placeapp_pro_how_to_bloc"
        val COL_HOW_TO_BLOC_ID = "howToBlocId"
        val COL_HOW_TO_BLOC_ORDER = "howToBlocOrder"
        val COL_HOW_TO_BLOC_TITLE = "howToBlocTitle"
        val COL_HOW_TO_BLOC_CONTENT = "howToBlocContent"
        val COL_HOW_TO_BLOC_LINK = "howToBlocLink"

        /**
         * Includes the shared question-picture column alongside the bloc's own link column,
         * matching the seven values that addHowToBloc puts.
         */
        var CREATE_TABLE_HOW_TO_BLOC = ("CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME_HOW_TO_BLOC + " (" + COL_HOW_TO_BLOC_ID + " integer, "
                + COL_HOW_TO_QUESTION_ID + " integer, " + COL_HOW_TO_BLOC_ORDER + " integer, "
                + COL_HOW_TO_BLOC_TITLE + " text, " + COL_HOW_TO_BLOC_CONTENT + " text, "
                + COL_HOW_TO_QUESTION_PICTURE + " text, " + COL_HOW_TO_BLOC_LINK+" text)")
            private set

        val TABLE_NAME_HOW_TO_LEGEND =
            "placeapp_pro_how_to_legend"
        val COL_HOW_TO_LEGEND_ID = "howToLegendId"
        val COL_HOW_TO_LEGEND_ORDER = "howToLegendOrder"
        val COL_HOW_TO_LEGEND_TITLE = "howToLegendTitle"
        val COL_HOW_TO_LEGEND_CONTENT = "howToLegendContent"

        /**
         * Legend rows hold two parent ids, question and response, so a legend belongs to one
         * response of one question rather than to the question alone.
         */
        var CREATE_TABLE_HOW_TO_LEGEND = ("CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME_HOW_TO_LEGEND + " (" + COL_HOW_TO_LEGEND_ID + " integer, "
                + COL_HOW_TO_QUESTION_ID + " integer, " + COL_HOW_TO_LEGEND_ORDER + " integer, "
                + COL_HOW_TO_LEGEND_TITLE + " text, " + COL_HOW_TO_LEGEND_CONTENT + " text, "
                + COL_HOW_TO_RESPONSE_ID + " integer)")
            private set
    }
}
