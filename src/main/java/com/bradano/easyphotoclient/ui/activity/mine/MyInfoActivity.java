/*
 * Shows the signed-in user's profile: avatar, nickname, sex, phone and store id. Avatar and sex
 * are changed here; nickname and phone are changed on other screens. The profile comes from the
 * "person" extra, or, if that is absent, from personModel.load_data, whose reply is passed back
 * through initParams. A receiver registered in initData updates the phone and nickname text from
 * matching broadcasts and is unregistered in onDestroy. Avatar and sex changes are posted through
 * myInfoModel; a status 200 reply sends a profile-update broadcast and then refreshes the avatar
 * or closes the sex dialog, while a failure shows a toast.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.bean.PersonBean;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.bradano.easyphotoclient.model.MyInfoModel;
import com.bradano.easyphotoclient.model.PersonModel;
import com.bradano.easyphotoclient.tools.BroadcastUtil;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.adpter.ListItemDialogRVAdapter;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.widgets.dialog.ListItemDialog;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.utilslibrary.FileUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.nohttp.FileBinary;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener,ListItemDialogRVAdapter.OnActionCallback,BaseModel.ResultCallBack
{
    /**
     * Handles the two actions registered in initData. A broadcast without the matching extra
     * leaves the text unchanged. The action is compared with equals on the received value, so it
     * must be non-null.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.bradano.user.updatapc")) {
                String mobile = intent.getStringExtra("mobile");
                if (mobile != null) {
                    tvMobile.setText(mobile);
                }

            } else if (action.equals("com.bradano.user.updatanike")) {
                String nike = intent.getStringExtra("nike");
                if (nike != null) {
                    tvNickname.setText(nike);
                }

            }
        }
    };
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected CircleImageView ivPc;
    protected ConstraintLayout clPc;
    protected TextView tvNickname;
    protected ConstraintLayout clNickname;
    protected TextView tvSex;
    protected ConstraintLayout clSex;
    protected TextView tvMobile;
    protected ConstraintLayout clMobile;
    protected ConstraintLayout clShopId;
    private PersonModel personModel;
    private MyInfoModel myInfoModel;
    private Bundle bundle;
    private PersonBean personBean;
    protected TextView tvShopId;
    /**
     * Path of the picked image's thumbnail. It is kept so a successful upload can show the same
     * local file.
     */
    private String img_path;
    /**
     * The sex options most recently shown. onListItemClick reads the clicked entry's text from it
     * by position.
     */
    private List<ListItemDialogRVAdapter.ListItemEntity> data;
    private ListItemDialog listItemDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        initData();
        initView();
        initParams();
    }

    @Override
    public void initData()
    {
        personModel=new PersonModel(this,this);
        myInfoModel =new MyInfoModel(this,this);
        bundle=getIntent().getExtras();
        if(null!=bundle)
        {
            personBean= (PersonBean) bundle.getSerializable("person");
        }
        BroadcastUtil.registerCHANGE_PHONE(this, receiver);
        BroadcastUtil.registerCHANGE_NIKE(this, receiver);

    }

    @Override
    public void initView()
    {
        ivBack= findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle= findViewById(R.id.tv_title);

        ivPc= findViewById(R.id.iv_pc);
        clPc= findViewById(R.id.cl_pc);
        clPc.setOnClickListener(this);

        tvNickname= findViewById(R.id.tv_nickname);
        clNickname= findViewById(R.id.cl_nickname);
        clNickname.setOnClickListener(this);

        tvSex= findViewById(R.id.tv_sex);
        clSex= findViewById(R.id.cl_sex);
        clSex.setOnClickListener(this);
        tvMobile= findViewById(R.id.tv_mobile);
        clMobile= findViewById(R.id.cl_mobile);
        clMobile.setOnClickListener(this);

        tvShopId= findViewById(R.id.tv_shop_id);
        clShopId= findViewById(R.id.cl_shop_id);
        clShopId.setOnClickListener(this);
    }

    @Override
    public void initParams()
    {
        // Without a profile, the method only starts a load and returns. The person reply in
        // requestSuccess calls initParams again with the loaded bean, and the title is set on that
        // second pass.
        if(personBean==null)
        {
            loadPersonInfo();
            return;
        }
        tvTitle.setText(getResources().getText(R.string.my_info));

        // header_img is appended to the server base address to form the image URL.
        ImageUtils.getInstance().loadImage("https://photo-server.example/"+ personBean.getData().getHeader_img(), ivPc, UILDisplayOptions.defaultImageOptions);
        tvNickname.setText(personBean.getData().getUser_name());

        // Sex codes are "0" private, "1" male and "2" female. Any other value leaves tvSex as it
        // was.
        if("0".equals(personBean.getData().getSex()))
        {
            tvSex.setText("保密");
        }else if("1".equals(personBean.getData().getSex()))
        {
            tvSex.setText("男");
        }else if("2".equals(personBean.getData().getSex()))
        {
            tvSex.setText("女");
        }
        tvMobile.setText(personBean.getData().getPhone());
        tvShopId.setText(personBean.getData().getStore_id());
    }

    private void loadPersonInfo()
    {
       personModel.load_data();
       return;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId()==  R.id.iv_back)
        {
            finish();
        }else if(v.getId()==R.id.cl_pc)
        {
           upLoad_photo();
        }else if(v.getId()==R.id.cl_nickname)
        {
            ActivityManager.getInstance().openActivity(this, ChangeNikeActivity.class);
        }else if(v.getId()==R.id.cl_sex)
        {
            choose_sex();
        }else if(v.getId()==R.id.cl_mobile)
        {
            ActivityManager.getInstance().openActivity(this, TestMobileActivity.class);
        }
    }

    private void upLoad_photo() {


        // Opens the album picker for one image, with the camera allowed and 3 columns. Request
        // code 1 is set here and checked again in onResult.
        Album.image(this)
                .singleChoice()
                .requestCode(1)
                .camera(true)
                .columnCount(3)

                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                        if(requestCode==1)
                        {
                            // With singleChoice the result holds the picked image at index 0. Its
                            // thumbnail path is uploaded, not the original file.
                            img_path = result.get(0).getThumbPath();

                            File file=new File(img_path);
                            // A raw Map is used because its value is a FileBinary rather than a
                            // String. "header_img" is the form field name sent with the file.
                            Map fileMap=new TreeMap<>();
                            fileMap.put("header_img",new FileBinary(file,file.getName(), FileUtils.getFileMimeType(file)));
                            Map<String, String> map=new TreeMap<>();
                            map.put("act","update_header_img");
                            ShareUtil shareUtil=new ShareUtil(MyInfoActivity.this);
                            map.put("user_id",shareUtil.GetContent("userid"));
                            for (Map.Entry<String, String> entry: map.entrySet())
                            {
                                Log.e("Response", "key:"+entry.getKey()+"  value:"+entry.getValue());
                            }

                            // The string parameters and the file map are posted separately. The
                            // upload_photo tag sends the reply to the avatar branch of
                            // requestSuccess.
                            myInfoModel.request(CustomizeRequest.POST,"https://photo-server.example/index.php/User/index", myInfoModel.upload_photo,map,null,fileMap);
                        }

                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(int requestCode, @NonNull String result) {
                        // 取消选择图片时不做处理
                    }
                })
                .start();


    }

    private void choose_sex()
    {
        data=new ArrayList<>();
        // List order matches the sex codes, so each entry's position equals its code.
        data.add(new ListItemDialogRVAdapter.ListItemEntity("0","保密"));
        data.add(new ListItemDialogRVAdapter.ListItemEntity("1","男"));
        data.add(new ListItemDialogRVAdapter.ListItemEntity("2","女"));
        listItemDialog=new ListItemDialog(this, data,this);
        listItemDialog.setGravity(Gravity.BOTTOM);
        listItemDialog.show();
    }

    @Override
    public void onListItemClick(int index, String tag)
    {
        Map<String, String> map=new TreeMap<>();
        map.put("act","update_sex");
        ShareUtil shareUtil=new ShareUtil(MyInfoActivity.this);
        map.put("user_id",shareUtil.GetContent("userid"));
        // The position is sent as the code. For example, tapping the third entry ("女") sends "2",
        // matching the codes read in initParams.
        map.put("sex",index+"");
        // The sex update is tagged change_nike, so requestSuccess and requestFailed handle its
        // reply under that tag.
        myInfoModel.request(CustomizeRequest.POST,"https://photo-server.example/index.php/User/index", myInfoModel.change_nike,map);

        // The label changes before the server replies. requestFailed puts back the stored value if
        // the update fails.
        tvSex.setText(data.get(index).getContent());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the receiver registered through BroadcastUtil in initData.
        unregisterReceiver(receiver);
    }

    @Override
    public void handlerMessage(Message msg)
    {

    }

    @Override
    public void requestStart(int requestCode)
    {

    }

    @Override
    public void requestSuccess(int requestCode, Object data)
    {
        // The loaded profile replaces personBean, and initParams runs again to fill the views.
        if(requestCode==personModel.person)
        {
            personBean= (PersonBean) data;
            initParams();
        }else{


            // Any reply other than the profile load is read as a MsgBean.
            MsgBean msgBean = (MsgBean) data;
            if (200 == msgBean.getStatus()) {

                //修改信息成功后，发送广播，更新信息
                BroadcastUtil.sendUPDATA_PERSON(this);
                // The update broadcast above goes out for both the sex and the avatar replies,
                // before this branch.
                if(requestCode==myInfoModel.change_nike)
                {
                    listItemDialog.dismiss();
                    return;
                }else if(requestCode==myInfoModel.upload_photo)
                {
                    // The avatar is refreshed by decoding the local file that was uploaded,
                    // without loading it again from the server.
                    Bitmap bitmap= BitmapFactory.decodeFile(img_path);
                    ivPc.setImageBitmap(bitmap);
                    return;
                }
            }
        }

    }

    @Override
    public void requestFailed(int requestCode, String msg)
    {
        // A toast is shown for any failed request, but only the sex update is rolled back.
        ToastUtil.showToast(this, msg);
        // The sex was not changed: the dialog closes and the stored one shows again.
        if (requestCode == myInfoModel.change_nike) {
            listItemDialog.dismiss();
            // If personBean is still null here, initParams starts a new profile load instead of
            // restoring the label.
            initParams();
        }
    }

    @Override
    public void requestFinish(int requestCode)
    {

    }
}
