/*
 * Profile screen that shows and edits the user's nickname, gender, birthday and avatar, and saves
 * them to the server. An avatar comes from the camera or the gallery, goes by file path to
 * CropImageActivity, and the cropped file is read back into avatarBytes. uploadAvatar sends the
 * image when one was chosen, and submitUserInfo sends the profile fields; without a new image,
 * uploadAvatar calls submitUserInfo directly. Both requests pass handler, a ProfileHandler, to the
 * API client.
 */
package com.talrinex.jiyouce.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrinex.jiyouce.R;
import com.talrinex.jiyouce.main.MyApplication;
import com.talrinex.jiyouce.account.login.UserSettings;
import com.talrinex.jiyouce.server.ServerDao;
import com.talrinex.jiyouce.update.AppImageLoader;
import com.umeng.a.b_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionalCenterActivity  extends Activity{
	/**
	 * Request codes that let onActivityResult tell apart a gallery pick, a camera capture and a
	 * crop.
	 */
	private static final int requestPick=5;
	private static final int requestCapture=6;
	private static final int requestCrop=7;
	public static PersionalCenterActivity instance=null;
	/**
	 * Static, so onActivityResult can rebuild the same camera file; takePhoto sets it afresh on
	 * each call.
	 */
	private static String photoFileName="";
	
	public static final String folderName="My_weixin";
	public static final File externalStorageDir=Environment.getExternalStorageDirectory();
	public static final File weixinDir=new File(externalStorageDir,folderName);
	/**
	 * Camera photos are written here, inside weixinDir on external storage.
	 */
	public static final File screenshotsDir=new File(weixinDir,"images/screenshots");
	
	AppImageLoader avatarLoader;
	
	private ImageView avatarView;
	EditText userNameEdit;
	TextView genderView;
	TextView birthdayView;
	/**
	 * The month is kept 1-based; birthdayBT subtracts one because DatePickerDialog takes 0-based
	 * months.
	 */
	int birthYear,birthMonth,birthDay;
	
	private ServerDao apiClient;
	/**
	 * Null until a crop result arrives; that decides whether uploadAvatar sends an image.
	 */
	private byte[] avatarBytes;//最终的图像字节数组
	 
	ProgressDialog progressDialog;
	
	UserSettings userInfo = null;
	
	/**
	 * submitUserInfo sends it as Avatar only when it is not null.
	 */
	String avatarUrl  = null;
	
	 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.cc_usercenter_view);
        // Points to the most recently created instance of this activity.
        instance=this;
        
        // Registered with the application here and unregistered in onDestroy.
        MyApplication.getInstance().registerActivity(this);
        
        initViews();
        initData();
    }
	 
	 @Override
		public void onResume() {
			super.onResume();
			b_2.b(this);
		}
		
		@Override
		public void onPause() {
			super.onPause();
			b_2.a(this);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			MyApplication.getInstance().unregisterActivity(this);
		}
	 
	 private void initViews() 
	 {
		 // The settings object must exist before initData reads the nickname, avatar, gender and
		 // birthday from it.
		 userInfo= UserSettings.getInstance(this);
		 
		 avatarLoader=new AppImageLoader(PersionalCenterActivity.this);
		
		 avatarView=(ImageView)findViewById(R.id.user_pic);
		 userNameEdit=(EditText)findViewById(R.id.user_name);
		 genderView=(TextView)findViewById(R.id.user_gender);
		 birthdayView=(TextView)findViewById(R.id.birthday);
	 }
	 
	 private void initData()
	    {
		  userNameEdit.setText(userInfo.getNickName());//设置用户昵称
		  
		  // A bundled placeholder is shown first, then the loader displays the stored avatar in
		  // its place.
		  avatarView.setImageResource(R.drawable.cc_sr_user_pic);//设置头像
          avatarLoader.displayImage(userInfo.getAvatar(), avatarView);
		  String gender="";//设置性别
		  // A tag is always set here, because submitUserInfo calls genderView.getTag().toString().
		  if(userInfo.getString("Gender").equals("")){
			  genderView.setText(gender);
			  genderView.setTag("");
		  }else{
			  genderView.setText(gender);
			  genderView.setTag("");
		  }
		  
		  //设置生日
		  String birthday=userInfo.getBirthday();
		  // Reads fixed positions, year from 0 to 4, month from 5 to 7 and day from 8 to 10, so
		  // "1990-03-25" gives 1990, 3, 25; a shorter string throws.
		  birthYear=Integer.parseInt(birthday.substring(0, 4));
		  birthMonth=Integer.parseInt(birthday.substring(5, 7));
		  birthDay=Integer.parseInt(birthday.substring(8, 10));
		  // Printed without zero padding, as 1990-3-25 followed by the constellation in
		  // parentheses.
		  birthdayView.setText(birthYear+"-"+birthMonth+"-"+birthDay+"("+getConstellation()+")");
		  
		  genderView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGenderDialog();
			}
		});
		  avatarView.setOnClickListener(new PhotoSourceClickListener(this));
		  
		  // The API client must exist before any save, since uploadAvatar and submitUserInfo both
		  // use it.
		  apiClient=new ServerDao(getApplicationContext());	
	 }
	 
	//性别选择
		CharSequence[] genderItems = { "", "" };
			
		/**
		 * Choosing an item shows its text and sets the tag that submitUserInfo sends as Gender.
		 */
		final void showGenderDialog() {
			new AlertDialog.Builder(PersionalCenterActivity.this).setItems(genderItems, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						genderView.setText(genderItems[which]);
						if(which==0)
						{
							genderView.setTag("");
						}else {
							genderView.setTag("");
						}
					}
				}).create().show();
		}
		
		//照片源选择
		CharSequence[] photoSourceItems={"",""};
		
		/**
		 * Item 0 starts the camera and item 1 the gallery; any other index does nothing.
		 */
		final void showPhotoSourceDialog(){
			new AlertDialog.Builder(PersionalCenterActivity.this).setItems(photoSourceItems, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						takePhoto();
						break;
					case 1:
						pickPhoto();
						break;
					default:
						break;
					}
				}
			}).create().show();
		}
		
	//生日选择
	 public void birthdayBT(View view){
		 // The stored 1-based month is passed as 0-based; BirthdaySetListener receives the chosen
		 // date.
		 new DatePickerDialog(this, dateSetListener, birthYear, birthMonth-1, birthDay).show(); 
	 }
	 
	 DatePickerDialog.OnDateSetListener dateSetListener=new BirthdaySetListener(this);
	
	public void cancellationBT(View view)
	{
		Intent intent=new Intent();
		intent.setClass(PersionalCenterActivity.this, DialogActivity.class);
		startActivity(intent);
	}
	
	public void backBT(View view)
	{
		finish();
	}
	
	//保存变更后的用户信息
    public void onSaveUserInfo(final View view)
    {
    	// Saving always starts with the avatar step, which moves on to submitUserInfo when there
    	// is no new image.
    	uploadAvatar();//先上传头像
    }
   	
    /**
     * 将头像上传至服务器
     */
    private void uploadAvatar(){
    	// Indeterminate and cancelable by the user; it is kept in a field so it can be reached
    	// after the request.
    	progressDialog = ProgressDialog.show(PersionalCenterActivity.this, "", "", true, true);
    	if(avatarBytes!=null){
    		JSONObject paramsJson = new JSONObject();
    		try {
				// DEFAULT flags wrap the Base64 output with line breaks every 76 characters.
				String base64String=Base64.encodeToString(avatarBytes, Base64.DEFAULT);
				System.out.println("=== "+base64String+" ===");
	    		paramsJson.put("ContentByte",base64String);
	    		paramsJson.put("", "jpg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		apiClient.sendRequest(1028, "", 0, paramsJson, handler, 3);//上传头像
    	}else
    		submitUserInfo();
    }
    
    /**
     * 提交用户信息
     */
    final void submitUserInfo(){
    	// Gender comes from the view's tag, not its text, and Birthday comes from the stored
    	// settings, not from the picker fields.
    	JSONObject paramsJson = new JSONObject();
		try { 
			paramsJson.put("NickName", userNameEdit.getText().toString());
			paramsJson.put("Gender",genderView.getTag().toString());
			if(avatarUrl!=null)
				paramsJson.put("Avatar", avatarUrl);
			paramsJson.put("UserID",userInfo.getUserId());
			paramsJson.put("Birthday",userInfo.getBirthday());
		} catch (Exception e) {
			e.printStackTrace();
		}
		apiClient.sendRequest(1025, "", 0, paramsJson, handler, 1);
    }
    
	/**
	 * Created during field setup, so it is bound to the thread that builds the activity.
	 */
	private Handler handler = new ProfileHandler(this);
    
    @Override
    public void finish() {
    	super.finish();
    	overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
    }
	
	// 打开相机拍照
	public void takePhoto() {
		// 判断是否有SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				photoFileName="";
				// A millisecond timestamp gives each capture file its own name.
				photoFileName=String.valueOf(new Date().getTime())+".png";
				
					// 创建截屏文件
					if(!screenshotsDir.exists())
						screenshotsDir.mkdirs();
					// 创建照相intent
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to this file; onActivityResult later
					// rebuilds the path from photoFileName.
					Uri uri  = Uri.fromFile(new File(screenshotsDir,photoFileName));
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(intent, requestCapture);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	
	
	//选择照片
	public void pickPhoto()
	{
		Intent intent=new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, requestPick);
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        // Any result other than RESULT_OK, including a cancel, is ignored.
        if (resultCode == RESULT_OK) {
        	if (requestCode == requestPick) {
        		if(data!=null)
        		{
        			Uri uri=data.getData();
        			//先得到原始图片的绝对路径
        			String path=null;
        			// A URI with an authority is resolved to a file path through the DATA column;
        			// a URI without one is used directly as a path.
        			if (!TextUtils.isEmpty(uri.getAuthority())) {
        				//查询选择图片
        				Cursor cursor = getContentResolver().query(uri,new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        				//返回 没找到选择图片
        				if (null == cursor) {
        					//图片不存在
        					Toast.makeText(PersionalCenterActivity.this, "", Toast.LENGTH_SHORT).show();
        					return;
        				}
        				//得到图片路径
        				if (!cursor.moveToFirst()) {
        					cursor.close();
        					Toast.makeText(PersionalCenterActivity.this, "", Toast.LENGTH_SHORT).show();
        					return;
        				}
        				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        				cursor.close();
        				Log.i("cc","path=1"+path);
        			}else{
        				path=uri.getPath();
        				Log.i("cc","path2="+path);
        			}
        			
        			// Gallery and camera both lead to CropImageActivity with a file path, and its
        			// result comes back under requestCrop.
        			Intent intent=new Intent(PersionalCenterActivity.this,CropImageActivity.class);
        			intent.putExtra("path", path);
        			startActivityForResult(intent, requestCrop);
        			
        			}
        	} else if(requestCode==requestCapture)
        	{
				// 照片的原始路径
				File picture = new File(screenshotsDir,photoFileName);
				 Intent intent=new Intent(PersionalCenterActivity.this,CropImageActivity.class);
    			intent.putExtra("path", picture.getAbsolutePath());
    			startActivityForResult(intent, requestCrop);
				
			} else if(requestCode==requestCrop)
        	{
        		if(data!=null)
        		{
	    			// The crop activity returns a file path under path; the decoded bitmap is
	    			// shown and also stored as PNG bytes for upload.
	    			String path=data.getStringExtra("path");
	    			Log.i("cc", "截取到的图片路径是 1= "+path);
	    			Bitmap bitmap=BitmapFactory.decodeFile(path);
	    			avatarBytes=bitmapToBytes(bitmap);
	    			avatarView.setImageBitmap(bitmap);
        		}
        	}	
        }
       
     }
    
	 public static boolean isSdcardMounted(){
		 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			 return true;
		 return false;
	 }
    
    /**
     * 裁剪图片后返回
     */
    private void handleCropResult(Intent intent)
    {
    	// Reads a bitmap from the data extra, shows it and stores its PNG bytes in avatarBytes.
    	Bundle extras=intent.getExtras();
    	if(extras!=null)
    	{
			Bitmap croppedPic=extras.getParcelable("data");
			avatarView.setImageBitmap(croppedPic);
			avatarBytes=bitmapToBytes(croppedPic);
			
			String base64String=Base64.encodeToString(avatarBytes, Base64.DEFAULT);
		}
    }
    
    /**
     * PNG is lossless, so the quality value of 100 does not change the output.
     */
    public byte[] bitmapToBytes(Bitmap bitmap)
    {
    	ByteArrayOutputStream baos=new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	return baos.toByteArray();
    }
    
    /**
     * Returns null when the text is not valid Base64 or the bytes do not decode to an image.
     */
    public Bitmap base64ToBitmap(String base64)
	{
		Bitmap bitmap=null;
		try {
			byte[] buffer= Base64.decode(base64, Base64.DEFAULT);
			bitmap=BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/* 
	 * 展示获得星座
	 */
	public String getConstellation()
	{
		// Each month picks one of two labels by comparing birthDay with that month's cutoff; March
		// 25 is at or past the cutoff of 21, so the second label applies. A month outside 1 to 12
		// reaches the final return.
		if (birthMonth == 1){
			return birthDay < 20 ? "" : "";
		} else if(birthMonth == 2){
			return birthDay < 19 ? "" : "";
		} else if(birthMonth == 3){
			return birthDay < 21 ? "" : "";
		} else if(birthMonth == 4){
			return birthDay < 20 ? "" : "";
		} else if(birthMonth == 5){
			return birthDay < 21 ? "" : "";
		} else if(birthMonth == 6){
			return birthDay < 22 ? "" : "";
		} else if(birthMonth == 7){
			return birthDay < 23 ? "" : "";
		} else if(birthMonth == 8){
			return birthDay < 23 ? "" : "";
		} else if(birthMonth == 9){
			return birthDay < 23 ? "" : "";
		} else if(birthMonth == 10){
			return birthDay < 24 ? "" : "";
		} else if(birthMonth == 11){
			return birthDay < 23 ? "" : "";
		} else if(birthMonth == 12){
			return birthDay < 22 ? "" : "";
		}
		return "";
	}
}
