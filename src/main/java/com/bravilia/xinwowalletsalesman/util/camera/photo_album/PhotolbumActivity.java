/*
 * Album picker screen. On create, it copies the "number" extra into ShowImageActivity.maxCount and
 * registers AlbumItemClickListener on the grid. If external storage is mounted, it shows a
 * progress dialog and runs AlbumScanTask on a new thread, with AlbumLoadHandler bound to this
 * activity. toAlbumGroups turns a map from folder to image paths into AlbumGroup rows, using the
 * first path of each folder as the cover. A result for request code 50 that carries a "list" extra
 * is passed up as "imagelist" with RESULT_OK, and the screen closes.
 */
package com.bravilia.xinwowalletsalesman.util.camera.photo_album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotolbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys are folder names and values are lists of image paths, the shape toAlbumGroups reads.
     */
    HashMap dirMap = new HashMap<String, List<String>>();

    List dirList = new ArrayList<AlbumGroup>();

    GroupAdapter adapter;
    ProgressDialog progressDialog;
    GridView gridView;
    /**
     * Created with the activity, so it is bound to the main thread's Looper.
     */
    Handler handler = new AlbumLoadHandler(this);

    /**
     * 将文件夹与其图片列表的映射转换为相册组列表，以每个文件夹的第一张图片作为封面
     */
    static List toAlbumGroups(HashMap map) {
        List list;
        // An empty map gives null, not an empty list; GroupAdapter counts null as zero albums.
        if (map.size() == 0) {
            list = null;
        } else {
            list = new ArrayList<AlbumGroup>();
            // HashMap iteration order is unspecified, so albums come out in no fixed order.
            for (Object o : map.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                AlbumGroup group = new AlbumGroup();
                String key = (String) entry.getKey();
                List value = (List) entry.getValue();
                group.setName(key);
                group.setCount(value.size());
                // Each folder's list needs at least one path, because get(0) on an empty list
                // throws.
                group.setPath((String) value.get(0));
                list.add(group);
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photolbum);
        Bundle extras = getIntent().getExtras();
        // With no extras, maxCount keeps its previous static value, which is 0 before any
        // assignment.
        if(extras!=null){
            ShowImageActivity.maxCount = extras.getInt("number");
        }
        gridView = (GridView) findViewById(R.id.main_grid);
        gridView.setOnItemClickListener(new AlbumItemClickListener(this));
        String storageState = Environment.getExternalStorageState();
        // When storage is not mounted, only a toast is shown and no scan starts.
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {

            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();

        } else {


            progressDialog = ProgressDialog.show(this, null, "正在加载...");

            new Thread(new AlbumScanTask(this)).start();

        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_leftBtn:
                onBackPressed();
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The resultCode is not checked, so any request-50 result carrying a bundle is passed up.
        if (requestCode == 50) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Intent intent = new Intent();
                    Bundle result = new Bundle();
                    // The selection travels under the key "list" from the child screen and goes up
                    // under "imagelist".
                    result.putSerializable("imagelist", bundle.getSerializable("list"));
                    intent.putExtras(result);
                    this.setResult(RESULT_OK, intent);
                    // This screen finishes only when a bundle came back; otherwise it stays open.
                    finish();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
