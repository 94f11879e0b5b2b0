/*
 * Turns a tap on one of a goods row's photos into a PhotoPreviewActivity launch. It rebuilds the
 * adapter's shared photos list from the goods entry's six image fields and marks each item
 * checked. It passes that list with the start index and the goods description.
 */
package com.bravilia.xinwowalletsalesman.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bravilia.xinwowalletsalesman.activity.askprice.PhotoPreviewActivity;
import com.bravilia.xinwowalletsalesman.model2.GoodsDetail;
import com.bravilia.xinwowalletsalesman.view.photoselector.model.PhotoItem;

final class PhotoPreviewClickListener implements View.OnClickListener {

    final ParityAdapter adapter;

    /**
     * position is the tapped image slot, 0 to 5, matching image1 to image6.
     */
    public PhotoPreviewClickListener(ParityAdapter adapter, GoodsDetail goods, int position) {
        this.adapter = adapter;
        this.goods = goods;
        this.position = position;
    }

    private GoodsDetail goods;
    private int position;

    @Override
    public final void onClick(View v) {
        //获取比价对象，遍历获取商品预览数据
        //点击相应的位置，打开图片滑动页面
        adapter.photos.clear();
        // Walks the six photo fields in order. Empty or null ones are skipped, so the list can
        // hold fewer than six entries; start is the tapped slot's entry in that list.
        int start = 0;
        // Clearing first keeps entries from an earlier tap, or from another row, out of the
        // preview.
        for (int i = 0; i < 6; i++) {
            String path = "";
            switch (i) {
                case 0:
                    path = goods.image1;
                    break;
                case 1:
                    path = goods.image2;
                    break;
                case 2:
                    path = goods.image3;
                    break;
                case 3:
                    path = goods.image4;
                    break;
                case 4:
                    path = goods.image5;
                    break;
                case 5:
                    path = goods.image6;
                    break;
            }
            if (!TextUtils.isEmpty(path)) {
                // Example: with image1 and image3 set and image2 empty, tapping slot 2 gives
                // photos [image1, image3] and start 1, because start is taken before the add.
                if (i == position) start = adapter.photos.size();
                PhotoItem photoItem = new PhotoItem();
                photoItem.setChecked(true);
                photoItem.setPath(path);
                adapter.photos.add(photoItem);
            }
        }

        Intent intent = new Intent(adapter.context, PhotoPreviewActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("photos", adapter.photos);
        // The tapped photo's place among the non-empty ones.
        bd.putInt("position", start);
        bd.putString("describ", goods.desc);
        intent.putExtras(bd);
        adapter.context.startActivity(intent);
    }
}
