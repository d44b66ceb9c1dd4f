// Stand-in for the Honor ad SDK (com.hihonor.adsdk): a dislike reason.
package com.hihonor.adsdk.base.bean;

public class DislikeInfo {
}
