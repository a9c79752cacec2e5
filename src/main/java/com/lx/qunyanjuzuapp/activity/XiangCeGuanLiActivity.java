/*
 * Manages the signed-in user's photo album. It loads the saved image URLs from the server into a
 * horizontal list, lets the user pick up to six local photos, compresses and uploads each one, and
 * appends each returned file path to that same list. `stringList` is the shared state: the load
 * callback replaces it, uploads append to it, the delete button removes from it, and Save joins it
 * into a comma-separated string for the saveAlbum request. Picking goes through the permission
 * check, then the image selector, then onActivityResult, which acts only when typeImage is "6".
 * Edit and Save switch the list adapter's delete mode through getIsDel("0") and getIsDel("1").
 */
package com.lx.qunyanjuzuapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lx.qunyanjuzuapp.R;
import com.lx.qunyanjuzuapp.adapter.PingJiaImageAdapter;
import com.lx.qunyanjuzuapp.base.BaseActivity;
import com.lx.qunyanjuzuapp.bean.MyXiangCeBean;
import com.lx.qunyanjuzuapp.duotu.GridImgAdapter;
import com.lx.qunyanjuzuapp.duotu.ImageItem;
import com.lx.qunyanjuzuapp.http.BaseCallback;
import com.lx.qunyanjuzuapp.http.CommonBean;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;
import com.lx.qunyanjuzuapp.http.ResultBean;
import com.lx.qunyanjuzuapp.http.SpotsCallBack;
import com.lx.qunyanjuzuapp.net.NetClass;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.view.FeedBackGridView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Request;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;

public class XiangCeGuanLiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used both when starting the selector and when matching its result in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    private FeedBackGridView gvImage;
    private GridImgAdapter imagesAdapter;
    /**
     * Backing list of the local selection grid, rebuilt from mSelectPath after each pick; its
     * indexes line up with mSelectPath, which the delete listener relies on.
     */
    private ArrayList<ImageItem> reasonSelectPath = new ArrayList<>();
    private ImageView editImage;
    private TextView tvSave;
    private ArrayList<String> mSelectPath;
    /**
     * Starts at -2; the grid's delete callback removes entries only when the adapter reports -1
     * here.
     */
    private int currentImage=-2;
    private String replaceUrl="";
    ArrayList<String> YaSouList = new ArrayList<String>();
    /**
     * "6" chooses multi-select with up to six photos; any other value chooses single-select, whose
     * result onActivityResult ignores.
     */
    private String typeImage;
    private static final String TAG = "XiangCeGuanLiActivity";
    private RecyclerView recyclerView;
    private PingJiaImageAdapter pingJiaImageAdapter;
    /**
     * Album URLs shown in the horizontal list; both the server album and newly uploaded paths end
     * up here, and Save sends exactly its contents.
     */
    private List<String> stringList;
    private List<String> imgs=new ArrayList<String>();
    /**
     * Replaces the process's StrictMode VM policy with one built from a new, default builder, so
     * the file-URI checks of any earlier policy no longer apply.
     */
    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions so it can call the method annotated with
        // @AfterPermissionGranted(1005) once every permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(1005)
    private void requiresPermission() {
        String[] permissions = {android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When all three permissions are already held, this goes straight to the selector;
        // otherwise the request is made with code 1005, and a grant makes EasyPermissions call
        // this method again, which then takes this branch.
        if (EasyPermissions.hasPermissions(mContext, permissions)) {
            pmsExternalStorageSuccess();
        } else {
            EasyPermissions.requestPermissions(this, "使用此功能需要相机和存储权限，是否请求权限？", 1005, permissions);
        }
    }

    public void pmsExternalStorageSuccess() {

        // Both branches start the selector with REQUEST_IMAGE; the count of 6 matches the grid's
        // setMaxSize(6).
        if(typeImage.equals("6")){
            MultiImageSelector.create(mContext)
                    .showCamera(true) // 显示相机
                    .count(6) // 最多选择6张
                    .multi() // 多选模式
                    .start(XiangCeGuanLiActivity.this, REQUEST_IMAGE);
        }else{
            MultiImageSelector.create(mContext)
                    .showCamera(true) // 显示相机
                    .single() // 单选模式
                    .start(XiangCeGuanLiActivity.this, REQUEST_IMAGE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContainer(R.layout.xiangceguanli_activity);
        init();
    }

    private void init() {
        initPhotoError();
        topTitle.setText("相册管理");
        editImage=findViewById(R.id.editImage);
        LinearLayout addImage=findViewById(R.id.addImage);
        tvSave=findViewById(R.id.tvSave);
        editImage.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        addImage.setOnClickListener(this);
        gvImage=findViewById(R.id.gvBannerImage);
        recyclerView=findViewById(R.id.recyclerView);
        imagesAdapter =new GridImgAdapter(this,reasonSelectPath,-1);
        gvImage.setAdapter(imagesAdapter);
        // Caps the grid at six images, the same limit the multi-select selector uses.
        imagesAdapter.setMaxSize(6);

        imagesAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter adapter) {
                // On API levels below M a tap on the grid's add cell does nothing, whereas the
                // addImage button has a fallback for that case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    typeImage="6";
                    requiresPermission();
                }
            }
        });

        imagesAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {

            @Override
            public void delImageAtPostion(int pos, GridImgAdapter apter) {
                // Only when the adapter reports -1 are both lists trimmed at the same position,
                // which keeps mSelectPath and reasonSelectPath aligned.
                currentImage=apter.getNumber();
                if (currentImage==-1){
                    mSelectPath.remove(pos);
                    reasonSelectPath.remove(pos);
                    imagesAdapter.notifyDataSetChanged();
                }

            }
        });

        stringList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        pingJiaImageAdapter = new PingJiaImageAdapter(mContext, stringList);
        recyclerView.setAdapter(pingJiaImageAdapter);
        pingJiaImageAdapter.setOnItemClickListener(new PingJiaImageAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(View view, int position) {
                // A tap on the picture opens the viewer at that position; a tap on the delete icon
                // removes the URL only locally, and the server keeps it until Save sends the
                // shortened list.
                switch (view.getId()) {
                    case R.id.image:
                        showImage(new ImageView(mContext), position);
                        break;
                    case R.id.delImage:
                        stringList.remove(position);
                        pingJiaImageAdapter.notifyDataSetChanged();
                        Log.e(TAG, "OnItemClickListener: http"+stringList.size() );
                        break;
                }
            }
        });
        userAlbumMe();
    }


    private void showImage(final ImageView iv, final int pos) {
        // Copies the URLs into a List<Object> for the viewer, with a new, unattached ImageView as
        // the source view.
        List<Object> list = new ArrayList<>();
        list.addAll(stringList);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, pos, list, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        popupView.updateSrcView(iv);
                    }
                }, new ImageLoader())
                .show();
    }

    /**
     * Loads viewer images at their original size with Glide, showing a placeholder until each one
     * arrives. getImageFile blocks until the download finishes and returns null on any exception.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            Glide.with(imageView).load(url)
                    .apply(new RequestOptions().placeholder(R.mipmap.imageerror).override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            if(typeImage.equals("6")){
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                // Clearing first means the grid shows only the latest selection, not the ones
                // picked before it.
                reasonSelectPath.clear();
                for (String p:mSelectPath) {
                    ImageItem imageItem=new ImageItem();
                    imageItem.setThumbnailPath(p);
                    reasonSelectPath.add(imageItem);
                }
                imagesAdapter.notifyDataSetChanged();
                imgs.clear();
                if (mSelectPath.size()>0){
                    replaceUrl="";
                }
                List<File> fileList=null;
                try {
                    // Compresses all selected photos in one synchronous call. If it throws
                    // IOException, a toast appears and nothing is uploaded. For example, three
                    // picked photos give three files and three separate upload requests, and each
                    // returned path is appended as its response arrives.
                    fileList = Luban.with(this).load(mSelectPath).get();
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("图片处理失败");
                    return;
                }
                for (int i = 0; i < fileList.size(); i++) {
                    upLoadFile(fileList.get(i).toString());
                }
            }
        }
    }

    /**
     * Wraps the one file in a list under the multipart key "file" and posts it to the upload
     * endpoint.
     */
    private void upLoadFile(String mSelectPath) {
        List<File> list = new ArrayList<>();
        File file = new File(mSelectPath);
        list.add(file);
        Map<String, List<File>> fileMap = new HashMap<>();
        fileMap.put("file",list);
        OkHttpHelper.getInstance().post_file(mContext, "http://app.photohost.example/photo/api/uploadFile", fileMap, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }


            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // A returned filepath switches the screen into save mode, so the new image is kept
                // on the server only after the user presses Save. replaceUrl is joined before the
                // new path is added.
                if (resultBean.filepath!=null){
                    editImage.setVisibility(View.GONE);
                    tvSave.setVisibility(View.VISIBLE);
                    Log.i(TAG, "uoLoad: --0000000000000--"+resultBean.filepath);
                    replaceUrl=listToString(stringList);
                    Log.i(TAG, "uoLoad: 提交的网络地址"+replaceUrl);
                    stringList.add(resultBean.filepath);
                    pingJiaImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the saveAlbum command with the session uid and the comma-joined URLs; on success it
     * only refreshes the list adapter.
     */
    private void saveAlbumMe(String img) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "saveAlbum");
        map.put("uid", SPTool.getSessionValue("uid"));
        map.put("images", img);
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new SpotsCallBack<CommonBean>(mContext) {
            @Override
            public void onSuccess(Response response, CommonBean baseBean) {
                pingJiaImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }


    /**
     * Fetches the user's album and, on success, replaces stringList with the server's
     * comma-separated images. For example, "a.jpg,b.jpg" becomes two entries, and "," becomes
     * none, because String.split drops trailing empty strings.
     */
    private void userAlbumMe() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cmd", "userAlbum");
        map.put("uid", SPTool.getSessionValue("uid"));
        OkHttpHelper.getInstance().post_json(mContext, NetClass.BASE_URL, map, new BaseCallback<MyXiangCeBean>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, MyXiangCeBean myXiangCeBean) {
                stringList.clear();
                String[] urls = myXiangCeBean.getImages().split(",");
                for (int i=0;i<urls.length;i++){
                    stringList.add(urls[i]);
                }
                // After a load the adapter is put back into non-edit mode.
                pingJiaImageAdapter.getIsDel("1");
                pingJiaImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.addImage:
                // Below API M no runtime permission is needed, so the selector opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    typeImage="6";
                    requiresPermission();
                }else{
                    typeImage="6";
                    pmsExternalStorageSuccess();
                }

                break;

            case R.id.editImage:
                editImage.setVisibility(View.GONE);
                tvSave.setVisibility(View.VISIBLE);
                // Enters edit mode: the Save button replaces the edit icon and the adapter
                // switches to its delete state.
                pingJiaImageAdapter.getIsDel("0");
                break;

            case R.id.tvSave:
                editImage.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                // Leaves edit mode before sending the current list to the server.
                pingJiaImageAdapter.getIsDel("1");
                if (stringList.size()!=0){
                    for (int j=0;j<stringList.size();j++){
                        replaceUrl=listToString(stringList);
                        Log.i(TAG, "uoLoad: 00提交的网络地址"+replaceUrl);
                        saveAlbumMe(replaceUrl);
                    }
                }else{
                    replaceUrl=listToString(stringList);
                    Log.i(TAG, "uoLoad: 11提交的网络地址"+replaceUrl);
                    // An empty album is sent as ","; when the album is loaded again, splitting ","
                    // gives an empty list.
                    saveAlbumMe(",");
                }

                break;
        }
    }

    /**
     * Joins the entries with commas and no trailing separator: ["a","b","c"] gives "a,b,c". A null
     * or empty list gives "".
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if(list!=null&&list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }

        return sb.toString();
    }
}
