/*
 * Lets the user type a question to a doctor, attach up to three pictures, and submit both in one
 * request. Pictures come from a two-item chooser that starts either the gallery picker or the
 * camera. Both return to onActivityResult with request code 1, where the file path is read from
 * MediaStore and the bitmap and its type are appended to two parallel lists. MyAdapter shows those
 * lists as a grid that ends with an add tile. queryQuestion encodes each bitmap and sends it with
 * the question and the doctor id from the launching intent, then closes the screen when a response
 * object arrives.
 */
package com.selmeria.tyhealth.yuhang.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.selmeria.tyhealth.yuhang.Config;
import com.selmeria.tyhealth.yuhang.R;
import com.selmeria.tyhealth.yuhang.request.ZuojianFileReq;
import com.selmeria.tyhealth.yuhang.request.ZuojianYhhdReq;
import com.selmeria.tyhealth.yuhang.response.ZuojianCommonRes;
import com.selmeria.tyhealth.yuhang.utils.FileUtil;
import com.selmeria.tyhealth.yuhang.utils.PhotoUtils;
import com.selmeria.tyhealth.yuhang.utils.ToastUtil;
import com.ideal2.base.gson.GsonServlet;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 新的图文咨询问题界面
 * 
 */
public class NewTWZXQuestionActivity extends FinalActivity {
	@ViewInject(id = R.id.question_editText)
    EditText question_editText;
	
	@ViewInject(id = R.id.btn_submit, click = "onMyClick")
    Button btn_submit;
	
	@ViewInject(id = R.id.btn_back, click = "onMyClick")
    Button btn_back;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Doctor id read from the "id" intent extra and sent as the doctoroId of the submit request.
	 */
	private String id;
	
	private MyAdapter myAdapter;
	
	/**
	 * Rebuilt on each submit with one entry per bitmap, in list order.
	 */
	private List<ZuojianFileReq> file;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_twzx_question_activity);
		
		fb = FinalBitmap.create(this);//初始化FinalBitmap模块       
		id = getIntent().getStringExtra("id");
		// The camera's photo uri and the picture source outlive a restart while the camera is open.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
			isFromXC = savedInstanceState.getBoolean("isFromXC");
		}
		
		grid_img = (GridView) findViewById(R.id.grid_img);
		myAdapter = new MyAdapter();
		grid_img.setAdapter(myAdapter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
		outState.putBoolean("isFromXC", isFromXC);
	}
	
    public void onMyClick(View view){
		switch (view.getId()) {
			case R.id.btn_submit:
				String question = question_editText.getText().toString();
				// Whitespace-only text counts as empty, so "   " shows the prompt and nothing is
				// sent.
				if(question == null || question.trim().length() <= 0){
					ToastUtil.show(NewTWZXQuestionActivity.this, "请输入问题");
					return;
				}
				
				queryQuestion();
				break;
			case R.id.btn_back:
				finish();
				break;
		}
	}
    
    
    private FinalBitmap fb;
	private GridView grid_img;
	/**
	 * Holds the chosen pictures. bitmapsType holds "png" or "jpg" at the same index, so every add
	 * or remove must touch both lists together or the types sent with each file shift.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ArrayList<String> bitmapsType = new ArrayList<String>();
    
    
    /**
	 * 提交问题 
	 */
	private void queryQuestion() {
		// The dialog is created once and reused on later submits. It is not cancelable, so it
		// stays up until a response callback or an encoding failure dismisses it.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(NewTWZXQuestionActivity.this, "", "正在提交问题", true);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		ZuojianYhhdReq req = new ZuojianYhhdReq();
		req.setDoctoroId(id);
		req.setType("1");
    	req.setAccess_token(Config.token);
    	
    	// file_count is the picture count as a string, e.g. two pictures give "2". With no
    	// pictures it is "0" and no file list is set.
    	if(bitmaps!=null&&bitmaps.size()>0){
    		req.setFile_count(bitmaps.size()+"");
    		ZuojianFileReq gFileReq = null;
    		file = new ArrayList<ZuojianFileReq>();
    		for(int i=0;i<bitmaps.size();i++){
    			try {
    				gFileReq = new ZuojianFileReq();
    				// Each bitmap is encoded with FileUtil.getImgeHexString and paired with the
    				// type at the same index.
    				gFileReq.setPic(FileUtil.getImgeHexString(bitmaps.get(i)));
    				gFileReq.setType(bitmapsType.get(i));
    			} catch (Exception e) {
    				// A picture that cannot be encoded stops the submit instead of going out empty.
    				e.printStackTrace();
    				ToastUtil.show(NewTWZXQuestionActivity.this, "选择图片文件出错");
    				progressDialog.dismiss();
    				return;
    			}
    			file.add(gFileReq);
    		}
    		req.setFile(file);
    	}else{
    		req.setFile_count("0");
    	}
		req.setQuestion(question_editText.getText().toString());
		req.setOperType("397");

		GsonServlet<ZuojianYhhdReq, ZuojianCommonRes> gsServlet = new GsonServlet<ZuojianYhhdReq, ZuojianCommonRes>(this);
		gsServlet.request(req, ZuojianCommonRes.class);
		// The listener is attached after request is called. The success and error callbacks both
		// dismiss the dialog, and onResponseEnd does nothing.
		gsServlet.setOnResponseEndListening(new GsonServlet.OnResponseEndListening<ZuojianYhhdReq, ZuojianCommonRes>() {
			@Override
			public void onResponseEnd(ZuojianYhhdReq commonReq, ZuojianCommonRes commonRes, boolean isSuccess, String errMsg, int responseCode) {
					
			}

			@Override
			public void onResponseEndSuccess(ZuojianYhhdReq commonReq, ZuojianCommonRes commonRes, String errMsg, int responseCode) {
				// A success callback with no response object shows errMsg and keeps the screen
				// open with the question and pictures intact. A response object counts as accepted
				// and closes the screen.
				if (commonRes == null) {
					ToastUtil.show(NewTWZXQuestionActivity.this, errMsg);
				} else {
					ToastUtil.show(NewTWZXQuestionActivity.this, "问题提交成功");
					finish();
				}
				progressDialog.dismiss();
			}

			@Override
			public void onResponseEndErr(ZuojianYhhdReq commonReq, ZuojianCommonRes commonRes, String errMsg, int responseCode) {
				ToastUtil.show(NewTWZXQuestionActivity.this, errMsg);
				progressDialog.dismiss();
			}
		});
	}
  
  
    
    /**
     * Uri of the camera target row or of the picture picked from the gallery; onActivityResult
     * queries it for the file path.
     */
    private Uri photoUri;
	/** 相册 **/
	private boolean isFromXC;
    /**
     * Last resolved file path; it is kept from one result to the next, not reset for each pick.
     */
    private String picPath;
    
  //对话框方法
  	private void dialog(){
  		// The order of items must match the switch below: index 0 starts xiangce, index 1 starts
  		// syscamera.
  		String[] items = new String[]{"从库中选择","相机"};			
  		AlertDialog.Builder builder=new AlertDialog.Builder(this);
  		builder.setIcon(android.R.drawable.ic_delete);
  		builder.setItems(items, new DialogInterface.OnClickListener() {
  			@Override
  			public void onClick(DialogInterface dialogInterface, int which) {
  				switch (which) {
  				case 0:								
  					xiangce();
  					break;
  				case 1:
  					syscamera();
  					break;
  				}
  			}
  		});
  		AlertDialog d=builder.create();
  		d.show();	
  	}
  	
  //相册
  	private void xiangce() {
  		// Set before launching so onActivityResult takes the uri from the returned intent.
  		isFromXC =true;
  		Intent intent = new Intent();
  		  /* 开启Pictures画面Type设定为image */
  		  intent.setType("image/*");
  		  /* 使用Intent.ACTION_GET_CONTENT这个Action */
  		  intent.setAction(Intent.ACTION_GET_CONTENT); 
  		  /* 取得相片后返回本画面 */
  		  startActivityForResult(intent, 1);
    }
  //系统相机
  	private void syscamera() {
  		// Cleared so onActivityResult uses photoUri from the insert below rather than the returned
  		// intent.
  		isFromXC = false;
  		// Without mounted external storage no camera is started and a toast is shown instead.
  		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {        
  			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
  			ContentValues values = new ContentValues();
  	        // An empty MediaStore row is inserted first and its uri is passed as EXTRA_OUTPUT, so
  	        // the camera writes the photo into that row.
  	        photoUri = NewTWZXQuestionActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
  	                            values);
  	        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
  	        startActivityForResult(imageCaptureIntent, 1);           
  		}else{
  			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
  		}
    }
  //跳转返回图片
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		// Nothing is added when the user backs out, and the empty row
  		// inserted for the camera is deleted.
  		if (resultCode == RESULT_CANCELED) {
  			if (!isFromXC && photoUri != null) {
  				getContentResolver().delete(photoUri, null, null);
  			}
  			return;
  		}
  		// On the gallery path, a missing intent or a missing uri shows an error toast and adds
  		// nothing.
  		if (isFromXC) {
  			if(data == null){
  				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
  				return;
  			}
  			photoUri = data.getData();
  			if (photoUri == null) {
  				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
  				return;
  			}
  		}

  		// The DATA column holds the file path behind the uri, and only the first row is read.
  		String[] projection = { MediaStore.Images.Media.DATA };

  		Cursor cursor = NewTWZXQuestionActivity.this.getContentResolver().query(photoUri, projection, null, null, null);
  		if (cursor != null) {
  			int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
  			cursor.moveToFirst();
  			picPath = cursor.getString(columnIndex);
  			try {
  				cursor.close();
  			} catch (Exception e) {
  				Log.e("TAG", "error:" + e);
  			}
  		}

  		Log.i("TAG", "imagePath = " + picPath);
  		// Only paths ending in .png, .PNG, .jpg or .JPG are accepted; e.g. "a.jpeg" or "a.Jpg"
  		// fall to the else branch and show the wrong-file toast.
  		if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG")
  				|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
  				// The bitmap comes from PhotoUtils.getimage with the path and the fixed arguments
  				// 600f, 800f and 200, and the extension then picks its type tag.
  				Bitmap bitmap = PhotoUtils.getimage(picPath, 600f, 800f, 200);
  				bitmaps.add(bitmap);
  				if(picPath.endsWith(".png") || picPath.endsWith(".PNG")){
  					bitmapsType.add("png");
  				}else if(picPath.endsWith(".jpg") || picPath.endsWith(".JPG")){
  					bitmapsType.add("jpg");
  				}
  				myAdapter.notifyDataSetChanged();
  				
  		} else {
  			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
  		}
  	}  
  	

    
    class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// One cell per picture plus a final add tile: with two pictures the count is 3,
			// positions 0 and 1 show pictures and position 2 is the add tile. With none, only the
			// add tile shows.
			return bitmaps != null ? bitmaps.size()+1 : 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are reused through Holder, so each branch below sets the visibility of all
			// three image views.
			int count = getCount();
			Holder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(NewTWZXQuestionActivity.this).inflate(R.layout.new_twzx_question_item, parent, false);
				holder = new Holder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.add_img = (ImageView) convertView.findViewById(R.id.add_img);
				holder.remove_img = (ImageView) convertView.findViewById(R.id.remove_img);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			if (position < count - 1) {
				holder.img.setVisibility(View.VISIBLE);  
				holder.remove_img.setVisibility(View.VISIBLE);  
				holder.add_img.setVisibility(View.GONE);  
				Bitmap bitmap = bitmaps.get(position);
				holder.img.setImageBitmap(bitmap);
				// The listener is rebound on every getView, so it removes the current position
				// from both lists and keeps picture and type aligned.
				holder.remove_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bitmaps.remove(position);
						bitmapsType.remove(position);
						myAdapter.notifyDataSetChanged();
					}
				});
			} else {
				holder.img.setVisibility(View.GONE);  
				holder.remove_img.setVisibility(View.GONE);  
				holder.add_img.setVisibility(View.VISIBLE);  
				holder.add_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The add tile stays visible at three pictures, but tapping it then shows
						// a toast instead of opening the chooser.
						if(bitmaps.size() >= 3){
							ToastUtil.show(NewTWZXQuestionActivity.this, "最多只能添加三张图片");
						}else{
							dialog();
						}
					}
				});
			}
			return convertView;
		}
	}
    
    class Holder {
		ImageView img;
		ImageView add_img;
		ImageView remove_img;
	}
    
    /**
     * Turns the submit button red and clickable when the text held from beforeTextChanged is
     * non-empty, and gray and unclickable otherwise.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		
		public void afterTextChanged(Editable s) {
			if (temp.length() > 0) {
				btn_submit.setBackgroundResource(R.color.red);
				btn_submit.setClickable(true);
			} else {
				btn_submit.setBackgroundResource(R.color.gray);
				btn_submit.setClickable(false);
			}
			
		}
	};
}
