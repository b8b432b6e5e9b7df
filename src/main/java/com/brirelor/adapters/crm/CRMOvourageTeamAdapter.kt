package com.brirelor.adapters.crm

import android.content.Context
import com.brirelor.objects.crm.OvourageTeam

/**
 * The internal, client and supplier team members of an ovourage, shown as profile contacts.
 */
class CRMOvourageTeamAdapter(context: Context, data: List<OvourageTeam>) : CRMProfileContactAdapter(context, data)
