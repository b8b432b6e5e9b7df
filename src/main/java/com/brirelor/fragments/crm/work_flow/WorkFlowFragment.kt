/*
 * Empty fragment whose listener and component setup hooks do nothing.
 */
package com.brirelor.fragments.crm.work_flow

import com.brirelor.fragments.main.BaseFragment

class WorkFlowFragment : BaseFragment() {

    override fun addListener() {
    }

    override fun initComponents() {
    }
}
