/*
 * Mutable holder for one policy record, fields defaulting to zero or empty.
 */
package com.torteren.clone.clone.entity

class PolicyInfoObjModel {

    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""

    override fun toString(): String {
        // Only pageUrl appears in the text.
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
