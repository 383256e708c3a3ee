// Stand-in for UMeng share (com.umeng.socialize): the share result listener; the stand-in share
// panel (ShareAction) reports no result.
package com.umeng.socialize;

public interface UMShareListener {
}
