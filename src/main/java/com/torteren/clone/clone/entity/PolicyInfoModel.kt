/*
 * Holds a code, message and nested policy object; defaults keep every field non-null.
 */
package com.torteren.clone.clone.entity

class PolicyInfoModel {

    var code = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }

}
