/*
 * Shows a feed of posts one at a time in a single-row list, paging through them with buttons in
 * the bottom bar and letting the user like a post, follow its author or open its photos.
 * BPHttpAction requests report back through the main-looper handler, which parses the JSON,
 * appends new posts to allDynList, merges followed user ids into rUidList and refreshes the view.
 * allDynList holds every post loaded so far, index points at the one on screen, and dynList is the
 * one-item list that the adapter shares and renders. Paging past the last loaded post fetches
 * more, using the last post's id.
 */
package com.bp.sdkplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.bp.sdkplatform.common.BPCommonBottonView;
import com.bp.sdkplatform.common.BPCommonTitleView;
import com.bp.sdkplatform.dao.BPDyn;
import com.bp.sdkplatform.dao.BPResult;
import com.bp.sdkplatform.dao.Comment;
import com.bp.sdkplatform.dao.Praise;
import com.bp.sdkplatform.entry.BPPlatformEntry;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.DialogUtil;
import com.bp.sdkplatform.util.MResource;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BPDynActivity extends Activity{

	/**
	 * Holds the activity itself so the anonymous listeners and the handler can reach it.
	 */
	private Context context = null;
	
	private BPCommonTitleView commonTitleView = null;  //标题View
	private BPCommonBottonView commonBottonView = null; //底部功能区
	private ListView listView = null;
	
	private BPDynAdapter adapter = null;
	
	/**
	 * The adapter holds this same list object and only ever shows the single post in it, so
	 * changeContent must clear and refill it rather than replace it.
	 */
	private ArrayList<BPDyn> dynList = new ArrayList<BPDyn>();
	/**
	 * Every post fetched so far, in arrival order; only appended to, never cleared, so index stays
	 * valid against it across page-down requests.
	 */
	private ArrayList<BPDyn> allDynList = new ArrayList<BPDyn>();
	
	/**
	 * Only contains checks read this list, so an id added more than once does no harm.
	 */
	private ArrayList<String> rUidList = new ArrayList<String>();
	
	/**
	 * Position in allDynList of the post on screen; starting at 0 makes the first list reply show
	 * the first post.
	 */
	private int index = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(MResource.findLayout(this, "bp_dyn_view"));
		//设置Activity启动动画
		this.overridePendingTransition(MResource.findAnim(context, "bp_slide_in_from_bottom"), 
				MResource.findAnim(context, "bp_no_change_animation"));
		
		BPPlatformEntry.getInstance().initScreenOrientation(context);
		
		// Views must exist before showLoading and initData, since replies reaching the handler
		// touch the adapter and the bottom bar.
		initViews();
		showLoading();
		initData();
	}
	
	private void initViews(){
		
		commonTitleView = (BPCommonTitleView) this.findViewById(MResource.findViewId(context, "bp_common_title_view"));
		commonTitleView.setLeftBtnText("回游戏");
		commonTitleView.setCenterTitle("心得");
		commonTitleView.setRightBtnText("写一条");
		commonTitleView.setLeftBtnOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commonTitleView.setRightBtnOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BPPublicActivity.class);
				startActivity(intent);
			}
		});

		commonBottonView = (BPCommonBottonView) this.findViewById(MResource.findViewId(context, "bp_common_botton_view"));
		commonBottonView.setPageUpImageBackgroundResource(MResource.findDrawable(context, "bp_page_up_p"));
		// Liking stays disabled until the first list reply arrives and enables it.
		commonBottonView.setPraiseEnabled(false);
		
		listView = (ListView) this.findViewById(MResource.findViewId(context, "bp_dyn_listview"));
		
		// Passes dynList itself rather than a copy, so changes made in changeContent appear after
		// notifyDataSetChanged.
		adapter = new BPDynAdapter(context, dynList);
		adapter.setAddAttentionListener(attentionListener);
		adapter.setPhotoListener(photoListener);
		listView.setAdapter(adapter);
		
		commonBottonView.setPageUpOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onPageUp();
			}
		});
		commonBottonView.setPageDownOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onPageDown();
			}
		});
		commonBottonView.setPraiseOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Ignores a tap before any post has loaded; the size check also covers an index
				// past the end.
				boolean isEmpty = allDynList.isEmpty();
				if (isEmpty) {
					return;
				}
				
				if (index >= allDynList.size()) {
					return;
				}
				
				BPDyn dynamic = allDynList.get(index);
				String dynamicId = dynamic.getId();
				
				//执行点赞操作 
				BPHttpAction.praiseDyn(dynamicId, handler);
			}
		});
		commonBottonView.setRefreshOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only redraws the current item from data already held; no request is sent.
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	private void initData(){
		// The first page and the followed-user list are requested separately, and their replies
		// may arrive in either order.
		BPHttpAction.getDynamic("1", "0", handler);
		BPHttpAction.getRelation(handler);
	}
	
	private void onPageUp(){
		
		boolean isEmpty = allDynList.isEmpty();
		if (isEmpty) {
			return;
		}
		
		// Example: at index 2, upIndex is 1 and the bar reads "2/N"; at index 0, upIndex is -1,
		// nothing moves and only the page-up drawable changes.
		int upIndex = index - 1;
		if (upIndex >= 0) {
			index = upIndex;
			changeContent(upIndex);
			setPageIndex(allDynList, index);
			commonBottonView.setPageUpImageBackgroundResource(MResource.findDrawable(context, "bp_page_up_selctor"));
		}else{
			commonBottonView.setPageUpImageBackgroundResource(MResource.findDrawable(context, "bp_page_up_p"));
		}
		// Stepping back, or staying on the first post, always leaves a post ahead, so page-down is
		// enabled again.
		commonBottonView.setPageDownEnabled(true);
		commonBottonView.setPageDownImageBackgroundResource(MResource.findDrawable(context, "bp_page_down_selector"));
	}
	
	private void onPageDown(){
		boolean isEmpty = allDynList.isEmpty();
		if (isEmpty) {
			return;
		}
		
		// Example: with 3 posts loaded and index 2, nextIndex 3 is not below size 3, so the else
		// branch asks the server for more instead of moving.
		int nextIndex = index + 1;
		int size = allDynList.size();
		
		if(nextIndex < size){
			index = nextIndex;
			changeContent(nextIndex);
			setPageIndex(allDynList, index);
			commonBottonView.setPageDownImageBackgroundResource(MResource.findDrawable(context, "bp_page_down_selector"));
		}else{
			//向服务端请求新数据
			showLoading();
			
			//获取当前动态列表中的最后一个动态ID
			BPDyn dynamic = allDynList.get(size - 1);
			// The last loaded post's id is passed with the next-page request. index stays the
			// same, so the handler redraws the same post when the reply comes, and a further
			// page-down then moves forward.
			String dynamicId = dynamic.getId();
			BPHttpAction.getDynamic("2", dynamicId, handler);
			BPHttpAction.getRelation(handler);
			commonBottonView.setPageDownImageBackgroundResource(MResource.findDrawable(context, "bp_page_down_p"));
		}
		commonBottonView.setPageUpImageBackgroundResource(MResource.findDrawable(context, "bp_page_up_selctor"));
	}
	
	//改变当前内容 
	private void changeContent(int newIndex){
		
		// The follow flag is recomputed from rUidList on each page change, so follows recorded
		// after the post was parsed are shown: "0" when followed, "1" otherwise. The adapter reads
		// this flag to disable or enable its follow button.
		BPDyn bpDyn = allDynList.get(newIndex);
		String uid = bpDyn.getUid();
		
		//判断当前用户是否关注了该用户ID 
		if (rUidList.contains(uid)) {
			bpDyn.setRelation("0");
		}else{
			bpDyn.setRelation("1");
		}
		// Clearing and then adding keeps the same list object that the adapter holds.
		dynList.clear();
		dynList.add(bpDyn);
		adapter.notifyDataSetChanged();
		// Runs after the list update, so the like button matches the post now shown.
		checkPraise(bpDyn);
	}
	
	private void setPageIndex(ArrayList<BPDyn> newDynmicList, int index){
		
		// Example: index 0 with 5 loaded posts shows "1/5".
		int size = allDynList.size();
		String indexFlag = (index + 1 ) + "/" + size;
		commonBottonView.setPageIndexText(indexFlag);
		
	}
	
	//检测用户是否点赞
	private void checkPraise(BPDyn bpDyn){
		
		// With no likes, the current user cannot have liked the post, so liking is offered without
		// a search.
		ArrayList<Praise> praiseList = bpDyn.getPraiseList();
		if (praiseList.isEmpty()) {
			commonBottonView.setPraiseEnabled(true);
			commonBottonView.setPraiseImageBackgroundResource(MResource.findDrawable(context, "bp_praise_selector"));
		}else{
			// This probe Praise carries only the current uid, and whether contains finds a match
			// depends on Praise.equals.
			Praise praise = new Praise();
			praise.setUid(BPUserInfo.getInstance().getUid());
			
			if (praiseList.contains(praise)) {
				commonBottonView.setPraiseEnabled(false);
				commonBottonView.setPraiseImageBackgroundResource(MResource.findDrawable(context, "bp_praised"));
			}else{
				commonBottonView.setPraiseEnabled(true);
				commonBottonView.setPraiseImageBackgroundResource(MResource.findDrawable(context, "bp_praise_selector"));
			}
		}
	}
	
	//解析大厅的动态数据 
	private ArrayList<BPDyn> parseDynamic(String dynamicResult){
		
		// Returns an empty list when result is not 1. A JSON error stops parsing, but posts read
		// before it are still returned, because the list is returned after the catch.
		ArrayList<BPDyn> dynamicList = new ArrayList<BPDyn>();
		try {
						
			JSONObject jsonObject = new JSONObject(dynamicResult);
			int result = jsonObject.getInt("result");
			if (1 != result) {
				return dynamicList;
			}
			
			JSONArray jsonArray = jsonObject.getJSONArray("json");
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				
				// Each listed key must be present: a missing key throws and stops parsing of this
				// post and all later ones.
				JSONObject dynObj = jsonArray.getJSONObject(i);
				
				String id = dynObj.getString("id");
				String uid = dynObj.getString("uid");
				String nickname = dynObj.getString("nickname");
				String userImage = dynObj.getString("userImage");
				String authenticate = dynObj.getString("authenticate");
				String praiseCount = dynObj.getString("praiseCount");
				String commentCount = dynObj.getString("commentCount");
				String sound = dynObj.getString("sound");
				String soundLength = dynObj.getString("soundLength");
				String createTime = dynObj.getString("createTime");
				String labelType = dynObj.getString("labelType");
				String labelName = dynObj.getString("labelName");
				String dataType = dynObj.getString("dataType");
				String isPublic = dynObj.getString("isPublic");
				String status = dynObj.getString("status");
				String isTop = dynObj.getString("isTop");
				String longitude = dynObj.getString("longitude");
				String latitude = dynObj.getString("latitude");
				String location = dynObj.getString("location");
				String content = dynObj.getString("content");
				
				//评论数据
				JSONArray commentArray = dynObj.getJSONArray("commentJson");
				
				//点赞数据
				JSONArray praiseArray = dynObj.getJSONArray("praiseJson");
				
				//图片数据
				JSONArray photoArray = dynObj.getJSONArray("json");
				
				//解析评论数据
				ArrayList<Comment> commentList = parseComments(commentArray);
				
				//解析点赞数据
				ArrayList<Praise> praiseList = parsePraise(praiseArray);
				
				//解析图片数据
				ArrayList<String> photoList = parsePhotos(photoArray);
				
				BPDyn dynamic = new BPDyn();
				dynamic.setId(id);
				dynamic.setUid(uid);
				dynamic.setNickName(nickname);
				dynamic.setUserImage(userImage);
				dynamic.setAuthenticate(authenticate);
				dynamic.setPraiseCount(praiseCount);
				dynamic.setCommentCount(commentCount);
				dynamic.setSound(sound);
				dynamic.setSoundLength(soundLength);
				dynamic.setCreateTime(createTime);
				dynamic.setLabelType(labelType);
				dynamic.setLabelName(labelName);
				dynamic.setDataType(dataType);
				dynamic.setIsPublic(isPublic);
				dynamic.setStatus(status);
				dynamic.setIsTop(isTop);
				dynamic.setLongitude(longitude);
				dynamic.setLatitude(latitude);
				dynamic.setLocation(location);
				dynamic.setContent(content);
				
				dynamic.setCommentList(commentList);
				dynamic.setPraiseList(praiseList);
				dynamic.setPhotos(photoList);
				
				
				//解决重复数据的问题
				if (!allDynList.contains(dynamic)) {
					dynamicList.add(dynamic);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dynamicList;
	}
	
	//解析评论数据 
	private ArrayList<Comment> parseComments(JSONArray commentArray){
		
		// A malformed entry stops the loop silently, and the comments read before it are returned.
		ArrayList<Comment> commentList = new ArrayList<Comment>();
		try {
			
			int count = commentArray.length();
			for (int s = 0; s < count; s++) {
				
				JSONObject jsonObject = commentArray.getJSONObject(s);
				String type = jsonObject.getString("type");
				String commentId = jsonObject.getString("commentId");
				String uid = jsonObject.getString("uid");
				String nickname = jsonObject.getString("nickname");
				String content= jsonObject.getString("content");
				String createTime = jsonObject.getString("createTime");
				
				Comment comment = new Comment();
				comment.setType(type);
				comment.setCommentId(commentId);
				comment.setUid(uid);
				comment.setNickname(nickname);
				comment.setContent(content);
				comment.setCreateTime(createTime);
				commentList.add(comment);
			}
		} catch (Exception e) {
			
		}
		return commentList;
	}
	
	//解析点赞数据
	private ArrayList<Praise> parsePraise(JSONArray praiseArray){
		
		// checkPraise later looks through these entries for one matching the current user's uid; a
		// bad entry ends the loop, keeping the likes read before it.
		ArrayList<Praise> praiseList = new ArrayList<Praise>();
		try {
			int count = praiseArray.length();
			for (int s = 0; s < count; s++) {
				JSONObject jsonObject = praiseArray.getJSONObject(s);
				
				String uid = jsonObject.getString("uid");
				String nickname= jsonObject.getString("nickname");
				String image = jsonObject.getString("image");
				
				Praise praise = new Praise();
				praise.setUid(uid);
				praise.setNickname(nickname);
				praise.setImage(image);
				praiseList.add(praise);
			}
		} catch (Exception e) {
			
		}
		return praiseList;
	}
	
	//解析照片数据
	private ArrayList<String> parsePhotos(JSONArray photoArray){
		
		// Keeps only each entry's image string, in server order, and stops quietly at the first
		// bad entry.
		ArrayList<String> photoList = new ArrayList<String>();
		
		try {
			int count = photoArray.length();
			for (int s = 0; s < count; s++) {
				JSONObject jsonObject = photoArray.getJSONObject(s);
				String image = jsonObject.getString("image");
				photoList.add(image);
			}
		} catch (Exception e) {
			
		}
		
		return photoList;
	}
	
	//解析关注关系 
	private ArrayList<String> parseRelation(String relationJson){
		
		// Expects a bare JSON array, unlike the wrapped post-list reply, and collects each rid; on
		// error it returns the ids read so far.
		ArrayList<String> ridList = new ArrayList<String>();
		
		try {
			JSONArray jsonArray = new JSONArray(relationJson);
			int count = jsonArray.length();
			
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String rid = jsonObject.getString("rid");
				ridList.add(rid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ridList;
	}
	
	//解析点赞动态的过程
	private void parsePraiseDynmic(String praiseDynJson){
		try {
			
			// Only a result of 1 is recorded locally. The current uid is added to the shown post's
			// likes, so checkPraise disables the button without a reload.
			JSONObject jsonObject = new JSONObject(praiseDynJson);
			int result = jsonObject.getInt("result");
			if (1 == result) {
				Praise praise = new Praise();
				praise.setUid(BPUserInfo.getInstance().getUid());
				
				BPDyn dynamic = allDynList.get(index);
				ArrayList<Praise> praises = dynamic.getPraiseList();
				praises.add(praise);
				checkPraise(dynamic);
				
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Opens BPPublicActivity with tag 13, the tapped post's photo strings and the tapped position
	 * as extras.
	 */
	BPPhotoListener photoListener = new BPPhotoListener() {

		@Override
		public void onPhotoClickListener(ArrayList<String> photoList, int position) {
			Intent intent = new Intent(context, BPPublicActivity.class);
			intent.putExtra("tag", 13);
			intent.putStringArrayListExtra("photolist", photoList);
			intent.putExtra("position", position);
			startActivity(intent);
		}
	};
	
	/**
	 * The adapter stores the author's uid as the button's tag, so the tag here names the user to
	 * follow; tapping the follow button on one's own post sends nothing.
	 */
	android.view.View.OnClickListener attentionListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			//当前被关注的用户ID 
			String rid = (String) v.getTag();
			
			String uid = BPUserInfo.getInstance().getUid();
			if (uid.equals(rid)) {
				return;
			}
			
			//执行请求关注的操作 
			BPHttpAction.addAttention(rid, handler);
		}
	};
	
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whatever thread sends the
	 * message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		
		@Override
		public void handleMessage(Message msg) {
			
			// Every reply hides the loading dialog, including follow, like and relation replies
			// that never showed it.
			dismissLoading();
			
			switch (msg.what) {
			case 34://获取动态列表 
			{
				String result = String.valueOf(msg.obj);
				ArrayList<BPDyn> newGetDynList = parseDynamic(result);
				
				// Comparing sizes tells whether the reply added anything. Example: 10 posts before
				// and 0 new after de-duplication leaves size at 10, so page-down is disabled.
				int oldSize = allDynList.size();
				allDynList.addAll(newGetDynList);
				int size = allDynList.size();
				
				if (size == oldSize) {
					//说明服务端没有数据了 
					commonBottonView.setPageDownEnabled(false);
				}else{
					commonBottonView.setPageDownEnabled(true);
				}
				
				// When nothing has loaded at all, it returns before changeContent, which would
				// fail on get(0) of an empty list.
				if (allDynList.isEmpty()) {
					commonBottonView.setPageDownImageBackgroundResource(
							MResource.findDrawable(context, "bp_page_down_p"));
					return;
				}else{
					commonBottonView.setPageDownImageBackgroundResource(
							MResource.findDrawable(context, "bp_page_down_selector"));
				}
				
				commonBottonView.setPraiseEnabled(true);
				// Redraws the post at the current index; after a page-down fetch this is still the
				// last post that was shown before.
				changeContent(index);
				setPageIndex(allDynList, index);
			}
				break;

			case 36://请求添加关注的关系 
			{
				// Here obj is a BPResult, while the other replies arrive as strings.
				BPResult bpResult = (BPResult)msg.obj;
				String attentionResult = bpResult.getResult();
				if ("1".equals(attentionResult)) {
					String rid = bpResult.getRid();
					rUidList.add(rid);
					
					//刷新列表数据
					int size = allDynList.size();
					// Marks every loaded post by the newly followed author, not just the one
					// shown.
					for (int i = 0; i < size; i++) {
						BPDyn dyn = allDynList.get(i);
						String uid = dyn.getUid();
						if (uid.equals(rid)) {
							//对于当前的Dyn需要重新设置Relation
							dyn.setRelation("0");
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
				break;
				
			case 37://请求点赞动态
			{
				String praiseDynamicResult = String.valueOf(msg.obj);
				parsePraiseDynmic(praiseDynamicResult);
			}
				break;
				
			case 35://请求获取关注关系
			{
				String relationResult = String.valueOf(msg.obj);
				ArrayList<String> ridList = parseRelation(relationResult);
				// Merged, not replaced, so ids added by earlier follows stay.
				rUidList.addAll(ridList);
			}
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Created on first use and then reused, so each showLoading call goes through one helper.
	 */
	private DialogUtil mDialogUtil = null;
	private void showLoading(){
		if (mDialogUtil == null) {
			mDialogUtil = new DialogUtil();
		}
		mDialogUtil.showLoading(context, "加载中...");
	}
	
	private void dismissLoading(){
		if (mDialogUtil != null) {
			mDialogUtil.hideLoading();
		}
	}
}
