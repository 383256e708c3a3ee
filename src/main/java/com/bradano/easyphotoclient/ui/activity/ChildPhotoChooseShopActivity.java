/*
 * Changes only two inherited fields, so all screen behaviour comes from
 * WeddingPhotoChooseShopActivity.
 */
package com.bradano.easyphotoclient.ui.activity;

import com.bradano.easyphotoclient.constants.ShopTypeEnmu;

/**
 * 亲子照馆选择：与婚纱照馆同一界面，用 Parenting 接口，店铺详情按亲子照打开
 */
public class ChildPhotoChooseShopActivity extends WeddingPhotoChooseShopActivity {

    /**
     * Set in the constructor so both values are in place before any lifecycle method of the parent
     * reads them.
     */
    public ChildPhotoChooseShopActivity() {
        controller = "Parenting";
        shopType = ShopTypeEnmu.CHILD_PHOTO_SHOP.value;
    }
}
