/*
 * Shows a message centre with two tabs: system messages read from and written to the local
 * database through MessageDbUtils, and user messages fetched page by page from the server. The
 * "mode" intent extra picks the starting tab, and selectTab swaps the visible list and refills its
 * adapter. An edit mode, toggled from the header text, lets the user select rows and then delete
 * them or mark everything read after a confirmation dialog. For the user tab both actions go
 * through UpdateUserMessagesTask; for the system tab confirmDelete and markAllRead change the
 * database and the adapter directly. The selection lists, the editing state and the flags are
 * shared fields read by the click handler, the confirm methods and the async tasks' result
 * callbacks.
 */
package com.cc.ccfinance.ui.account;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.BaseBean;
import com.cc.ccfinance.entity.MessageBean;
import com.cc.ccfinance.entity.UserMessageBean;
import com.cc.ccfinance.entity.UserMessageListBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.base.InitHeaderActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.PushUtils;
import com.cc.ccfinance.utils.EmptyViewUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.MessageDbUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;
import com.lidroid.xutils.DbUtils;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshBase;
import com.fendafen.lib.ui.pulltorefresh.PullToRefreshListView;
import com.fendafen.lib.utils.GenericAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageListActivity extends InitHeaderActivity implements View.OnClickListener {
	/**
	 * Broadcast action that MessageReceiver filters on; KEY_MESSAGE and KEY_EXTRAS name the intent
	 * extras it reads.
	 */
	public static final String ACTION_MESSAGE_RECEIVED = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	/**
	 * Set true in onResume and false in onPause, so it reflects whether this screen is in the
	 * foreground; being static, it is one value for the whole process.
	 */
	public static boolean isVisible = false;
	private List<MessageBean> messages;
	private List<UserMessageBean> userMessages;
	GenericAdapter<MessageBean> messageAdapter;
	GenericAdapter<UserMessageBean> userMessageAdapter;
	private ListView systemListView;
	private PullToRefreshListView userListView;
	private TextView leftTab;
	private TextView rightTab;
	TextView setReadText;
	TextView deleteText;
	private RelativeLayout editLayout;
	String clickedMessageId;
	/**
	 * IDs of the selected user-tab messages, kept alongside selectedUserMessages; select-all fills
	 * both, and every clearing point in this class empties both together.
	 */
	List<String> selectedIds;
	List<UserMessageBean> selectedUserMessages;
	/**
	 * Selection on the system tab; confirmDelete removes these entries from the database and from
	 * the adapter.
	 */
	List<MessageBean> selectedMessages;
	String requestState; //请求更新用户消息接口的数据类型，1已读 2删除
	private AlertDialog dialog;
	/**
	 * Remembers which action button, delete or set-read, opened the confirmation dialog;
	 * showConfirmDialog overwrites it only when given a non-null view.
	 */
	View pendingView;
	private View tabLine0;
	private View tabLine1;
	private MessageReceiver messageReceiver;
	
	/**
	 * Current page of user messages, starting at 1; it is reset to 1 before a fresh load and
	 * stepped back when a later page fails to load.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	/**
	 * Toggled by the header button while editing; true means the last press selected every row, so
	 * the next press deselects them.
	 */
	boolean selectAllFlag = false;
	boolean editing = false;
	/**
	 * Tells UpdateUserMessagesTask's result handler that the request was a mark-all-read; it is
	 * checked before requestState.
	 */
	boolean markAllReadFlag = false;
	/**
	 * The user tab fetches from the server only the first time selectTab(1) runs; later switches
	 * keep the current list, and onResume reloads page 1 instead.
	 */
	private boolean firstLoad = true;
	/**
	 * Overwritten by the intent extra in initViews, so this default does not itself pick a tab.
	 */
	private String mode = "system";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_list);
		initHeader("消息中心");
		initViews();
		
	}

	private void initViews() {
		// A missing or unknown "mode" extra reaches neither selectTab branch below, so only the
		// earlier setSelected(true) on the left tab is in effect and neither tab gets its
		// highlight styling.
		mode = getIntent().getStringExtra("mode");
		leftTab = (TextView) findViewById(R.id.left_tab);
		rightTab = (TextView) findViewById(R.id.right_tab);
		editLayout = (RelativeLayout) findViewById(R.id.layout_rtl);
		setReadText = (TextView) findViewById(R.id.setread_txt);
		deleteText = (TextView) findViewById(R.id.delete_txt);
		tabLine0 = findViewById(R.id.line0_view);
		tabLine1 = findViewById(R.id.line1_view);
		
		leftTab.setSelected(true);
		rightTab.setSelected(false);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		setReadText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		msgCancelButton.setOnClickListener(this);
		
		// The shared database handle is created here if absent, because the MessageDbUtils calls
		// below read CCApp.db.
		if (CCApp.db == null) {
			CCApp.db = DbUtils.create(this, CCApp.databaseName);
		}
		this.messages = new ArrayList<MessageBean>();
		
		this.rightText.setVisibility(View.VISIBLE);
		this.rightText.setText("编辑");
		this.rightText.setTextColor(getResources().getColor(R.color.blue_light_text));
		this.selectedIds = new ArrayList<String>();
		this.selectedMessages = new ArrayList<MessageBean>();
		this.selectedUserMessages = new ArrayList<UserMessageBean>();
		this.rightText.setOnClickListener(this );
		this.cancelText.setOnClickListener(this);
		
		this.systemListView = (ListView)findViewById(R.id.listView_1);
		EmptyViewUtils.attachEmptyView(this, systemListView);
		
		this.userListView = (PullToRefreshListView)findViewById(R.id.listView_2);
		// BOTH lets pull-down and pull-up gestures both reach MessagePullRefreshListener.
		userListView.setMode(PullToRefreshBase.Mode.BOTH);
		userListView.setOnRefreshListener(new MessagePullRefreshListener(this));
		EmptyViewUtils.attachEmptyView(this, userListView.getRefreshableView());
		// Hidden until the user tab is chosen; selectTab switches visibility between the two
		// lists.
		userListView.setVisibility(View.INVISIBLE);
		
		// Replaces the empty list created above, so the system adapter built next wraps the
		// messages loaded from the database.
		messages = MessageDbUtils.loadMessages(CCApp.db);
		userMessages = new ArrayList<UserMessageBean>();

		EmptyViewUtils.showEmptyDefault(this.systemListView);
		initSystemAdapter();
		if ("system".equals(mode)) {
			selectTab(0);
		}else if("user".equals(mode)){
			selectTab(1);
		}

	}

	/**
	 * Creates the system adapter and its click listener once; later calls do nothing, so callers
	 * refresh its data through getItems() and notifyDataSetChanged().
	 */
	private void initSystemAdapter() {
		if (this.messageAdapter == null) {
			messageAdapter = new GenericAdapter<MessageBean>(this, messages, R.layout.layout_message_list_item,
					new MessageItemViewFiller(this));
			this.systemListView.setAdapter(messageAdapter);
			this.systemListView.setOnItemClickListener(new MessageItemClickListener(this));
		}
	}

	/**
	 * Same one-time setup for the user list; many paths call it only to guarantee
	 * userMessageAdapter is not null before use.
	 */
	private void initUserAdapter() {
		if (this.userMessageAdapter == null) {
			userMessageAdapter = new GenericAdapter<UserMessageBean>(this, userMessages,
					R.layout.layout_message_list_item, new UserMessageItemViewFiller(this));
			this.userListView.setAdapter(userMessageAdapter);
			this.userListView.setOnItemClickListener(new UserMessageItemClickListener(this));
		}
	}

	@Override
	public void onClick(View v) {

		if (v == this.leftTab) {
			selectTab(0);
		}
		else if (v == this.rightTab) {
			selectTab(1);
		} else if (v == this.rightText) {
			//点击编辑
			if ("编辑".equals(rightText.getText().toString())) {
				
				// Entering edit mode turns the header text into the select-all control and makes
				// the other tab unclickable, so a selection cannot span both tabs until cancel or
				// a confirm re-enables it.
				rightText.setText("全选");
				msgCancelButton.setVisibility(View.VISIBLE);	
				this.backButton.setVisibility(View.GONE);
				editLayout.setVisibility(View.VISIBLE);
				editing = true;
				if (rightTab.isSelected()) {
					this.selectedIds.clear();
					selectedUserMessages.clear();
					leftTab.setClickable(false);
					if (userMessageAdapter == null) {
						initUserAdapter();
					}else {
						userMessageAdapter.notifyDataSetChanged();
					}
					
				}else if (leftTab.isSelected()) {
					rightTab.setClickable(false);
					if (messages != null && messages.size()>0) {
						if(messageAdapter == null){
							initSystemAdapter();
						}else{
							messageAdapter.notifyDataSetChanged();
						}
					}else{
						EmptyViewUtils.showEmptyDefault(systemListView);
					}
				}
			
			} else if (selectAllFlag == true){
				//点击全选，由全部选中转为全部不选中
				selectAllFlag = false;
				// Second press: deselects everything. On the system tab only selectedMessages
				// needs clearing, because selectedIds is filled only for the user tab.
				if (rightTab.isSelected()) {
					selectedIds.clear();
					selectedUserMessages.clear();
					userMessageAdapter.notifyDataSetChanged();
				}else if (leftTab.isSelected()) {
					selectedMessages.clear();
					messageAdapter.notifyDataSetChanged();
				}

			}else
			{
				selectAllFlag = true;
				//点击全选，选中全部item
				if (rightTab.isSelected()) {
					if (userMessageAdapter != null) {
						// This local list shadows the messages field; it is the user adapter's own
						// item list, copied whole into both selection lists.
						List<UserMessageBean> messages = userMessageAdapter.getItems();
						selectedUserMessages.clear();
						selectedIds.clear();
						if (messages != null) {
							selectedUserMessages.addAll(messages);
							for (int i = 0; i < messages.size(); i++) {
								selectedIds.add(messages.get(i).getId());
							}
						}
						userMessageAdapter.notifyDataSetChanged();
					}else {
						initUserAdapter();
					}
				}else if (leftTab.isSelected()) {
					if (messageAdapter != null) {
						selectedMessages.clear();
						selectedMessages.addAll( messageAdapter.getItems());
						messageAdapter.notifyDataSetChanged();	
					}else {
						initSystemAdapter();
					}
				}
				
			}	
		}
		else if (v == this.msgCancelButton) {
			//点击取消
			rightText.setText("编辑");
			// Cancel restores the header and both tabs, empties every selection list, and redraws
			// both adapters so rows are shown against the emptied selections.
			msgCancelButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editing = false;
			selectAllFlag = false;
			selectedIds.clear();
			selectedMessages.clear();
			selectedUserMessages.clear();
			rightTab.setClickable(true);
			leftTab.setClickable(true);
			if (messageAdapter !=null) {
				messageAdapter.notifyDataSetChanged();
			}
			if (userMessageAdapter != null) {
				userMessageAdapter.notifyDataSetChanged();
			}
		}else if (v == deleteText) {
			// On the system tab, emptiness is judged from the database rather than the adapter,
			// and deleting also needs at least one selected row.
			if (leftTab.isSelected()) {
				if ((MessageDbUtils.loadMessages(CCApp.db) != null && MessageDbUtils.loadMessages(CCApp.db).size()>0)) {
					if (selectedMessages.size() > 0) {
						showConfirmDialog(deleteText, "是否删除已选消息?");
					}
					else{
						ToastUtil.show("请先选择要删除的消息");
					}
				}else {
					ToastUtil.show("暂无消息");
				} 
			} else if (rightTab.isSelected()) {
				// The adapter is created first so that getItems() below is never called on null.
				if (this.userMessageAdapter == null) {
					initUserAdapter();
				}
				if (userMessageAdapter.getItems().size() > 0) {
					if (selectedUserMessages.size() > 0) {
						showConfirmDialog(deleteText, "是否删除已选消息?");
					}
					else{
						ToastUtil.show("请先选择要删除的消息");
					}
				}else {
					ToastUtil.show("暂无消息"); 
				}
			}
		}else if (v == setReadText) {
			if (rightTab.isSelected()) {
				if (this.userMessageAdapter == null) {
					initUserAdapter();
				}
				if (userMessageAdapter.getItems().size() > 0) {
					// Marking read applies to every row, so unlike delete it needs no selection,
					// only a non-empty list.
					showConfirmDialog(setReadText, "是否将消息全部设为已读?");
				}else {
					ToastUtil.show("暂无消息"); 
				}
			}else if (leftTab.isSelected()) {
				if ((MessageDbUtils.loadMessages(CCApp.db) != null && MessageDbUtils.loadMessages(CCApp.db).size()>0)) {
						showConfirmDialog(setReadText, "是否将消息全部设为已读?");
				}else {
					ToastUtil.show("暂无消息");
				} 
			}

		}
	}

	@Override
	protected void onResume() {
		// The flag is raised before the superclass call and lowered in onPause.
		isVisible = true;
		super.onResume();
		if(this.leftTab.isSelected()){
			messages = MessageDbUtils.loadMessages(CCApp.db);
			if(messages != null && messages.size()>0){
				// The adapter holds its own copy of the list, so it is refilled from the reload.
				messageAdapter.getItems().clear();
				messageAdapter.getItems().addAll(messages);
				messageAdapter.notifyDataSetChanged();
			}else {
				EmptyViewUtils.showEmptyDefault(systemListView);
			}
			
		}else if (this.rightTab.isSelected()) {
			// While the user tab is showing, page 1 is reloaded from the server each
			// time the screen resumes.
			pageIndex = 1;
			new LoadUserMessagesTask(context,false, true, R.string.string_loading_hard).execute(new Void[0]);
		}
		
	}

	@Override
	protected void onPause() {
		isVisible = false;
		super.onPause();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects ordered broadcasts; the filter accepts just
        // ACTION_MESSAGE_RECEIVED.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(ACTION_MESSAGE_RECEIVED);
        registerReceiver(messageReceiver, filter);
	}
	
	public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        	// Builds a text of the form "message : <text>" and, when extras are not empty, an
        	// "extras : <extras>" line, then hands it to showMessage.
        	if (ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!PushUtils.isEmpty(extras)) {
              	  showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
                showMessage(showMsg.toString());
			}
        }
    }
	
	private void showMessage(String messge) {
		
	}

	//显示dialog
	private void showConfirmDialog(View view, String dlgContent) {

		// A null view keeps the previously stored button.
		if(view!=null){
			pendingView = view;
		}
		new MessageListDialog(MessageListActivity.this, context,"提醒", dlgContent, "取消", "确认").show();
	}
	
	/**
	 * Runs after the delete confirmation. For the user tab it only sends the request and leaves
	 * list changes to onUpdateResult; for the system tab in edit mode it leaves edit mode and
	 * deletes the selection from the database and the adapter at once.
	 */
	final void confirmDelete(){
		leftTab.setClickable(true);
		rightTab.setClickable(true);
		if (rightTab.isSelected()) {
			// Cleared so that onUpdateResult, which checks this flag first, takes the delete
			// branch.
			markAllReadFlag = false;
			requestState = "2";
			new UpdateUserMessagesTask(context,true, true,R.string.string_loading_hard).execute(new Void[0]);
		} else if (leftTab.isSelected() && editing) {
			rightText.setText("编辑");			
			msgCancelButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editing = false;
			selectAllFlag = false;
			if (selectedMessages != null) {
				MessageDbUtils.deleteMessages(CCApp.db, selectedMessages);
				for (int i = 0; i < selectedMessages.size(); i++) {
					// Removes by equality from the adapter's items; for example, with five rows
					// and two selected, three remain after the loop.
					if(messageAdapter.getItems().contains(selectedMessages.get(i))){
						messageAdapter.getItems().remove(selectedMessages.get(i));
					}
				}
				selectedMessages.clear();
			}
			EmptyViewUtils.showEmptyDefault(systemListView);
			initSystemAdapter();
			messageAdapter.notifyDataSetChanged();
		}

	}
	
	/**
	 * Runs after the set-read confirmation. The user tab sends requestState "1" to the server; the
	 * system tab sets state "1" on every adapter item and writes them all back to the database
	 * with updateAllStates.
	 */
	final void markAllRead(){
		leftTab.setClickable(true);
		rightTab.setClickable(true);
		markAllReadFlag = true;
		if (rightTab.isSelected()) {
			requestState = "1";
			new UpdateUserMessagesTask(MessageListActivity.this,false, true, R.string.string_loading_hard).execute(new Void[0]);
		} else if (leftTab.isSelected()) {
			rightText.setText("编辑");			
			msgCancelButton.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			editing = false;
			for (int i = 0; i < messageAdapter.getItems().size(); i++) {
				messageAdapter.getItems().get(i).setState("1");
			}
			MessageDbUtils.updateAllStates(CCApp.db,messageAdapter.getItems());
			messageAdapter.notifyDataSetChanged();
		}

	}

	//选中对应tab
	private void selectTab(int position) {

		// Both tabs are first reset to unselected styling and both underlines hidden; the chosen
		// case then highlights one of them.
		leftTab.setTextColor(getResources().getColor(R.color.text_black));
		rightTab.setTextColor(getResources().getColor(R.color.text_black));
		tabLine0.setVisibility(View.GONE);
		tabLine1.setVisibility(View.GONE);
		
		switch (position) {
		case 0:
			leftTab.setTextColor(getResources().getColor(R.color.text_dark_pink));
			tabLine0.setVisibility(View.VISIBLE);
			EmptyViewUtils.showEmptyDefault(systemListView);
			// Each switch to the system tab reloads from the database, so deletions and read
			// states made elsewhere show up.
			messages = MessageDbUtils.loadMessages(CCApp.db);
			initSystemAdapter();
			messageAdapter.getItems().clear();
			if (messages!= null) {
				messageAdapter.getItems().addAll(messages);
			}
			messageAdapter.notifyDataSetChanged();
			leftTab.setSelected(true);
			rightTab.setSelected(false);
			systemListView.setVisibility(View.VISIBLE);
			userListView.setVisibility(View.GONE);
			
			break;
		case 1:
			rightTab.setTextColor(getResources().getColor(R.color.text_dark_pink));
			tabLine1.setVisibility(View.VISIBLE);
			leftTab.setSelected(false);
			rightTab.setSelected(true);
			systemListView.setVisibility(View.GONE);
			userListView.setVisibility(View.VISIBLE);
			// The system list's empty view is hidden so it does not show while the user list is
			// displayed.
			if (systemListView.getEmptyView() != null) {
				EmptyViewUtils.hideEmptyView(systemListView);
			}
			if(firstLoad){
				firstLoad = false;
				if (1 != pageIndex) {
					pageIndex = 1;
				}
				new LoadUserMessagesTask(this, true, true, R.string.string_loading_hard).execute(new Void[0]);
			}
			break;

		// Any other position falls back to the system tab.
		default:
			selectTab(0);
			break;

		}
	}

	//加载用户消息列表任务
	class LoadUserMessagesTask extends CommonAsyncTask {

		final MessageListActivity activity = MessageListActivity.this;

		@Override
		public int extractErrcode(Object respBean) {
			return errcodeOf((UserMessageListBean) respBean);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestUserMessages();
		}

		@Override
		protected void onPostExecute(Object respBean) {
			onMessagesLoaded((UserMessageListBean) respBean);
		}

		public LoadUserMessagesTask(Context context, boolean cancelable, boolean hasDlg, int dlgResId) {
			super(context, cancelable, hasDlg, dlgResId);
		}


		/**
		 * Posts signed parameters to c5_getUserMessageInfos over HTTPS and parses the JSON reply;
		 * any exception yields null, which onMessagesLoaded treats as a failure.
		 */
		protected UserMessageListBean requestUserMessages(Void... params) {
			HashMap postParams = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
					"c5_getUserMessageInfos", new MessageListPageParams(this));
			UserMessageListBean resp;
			try {
				resp = JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl + "c5_getUserMessageInfos",
						postParams, "utf-8"), UserMessageListBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
				resp = null;
			}
			return resp;
		}

		protected void onMessagesLoaded(UserMessageListBean respBean) {
			super.onPostExecute(respBean);
			EmptyViewUtils.showEmptyDefault(userListView.getRefreshableView());
			if (userMessageAdapter == null) {
				initUserAdapter();
			}
			if (respBean != null && (0 == respBean.getErrcode())) {
				// Page 1 replaces the list, as on refresh or resume; later pages append, so
				// loading page 3 adds its rows after those of pages 1 and 2.
				if (pageIndex == 1) {
					userMessageAdapter.getItems().clear();
				}
				userMessages = respBean.getList();
				if (userMessages != null && userMessages.size()>0) {
					userMessageAdapter.getItems().addAll(userMessages);
				}

			}else if (1 != pageIndex ) {
				pageIndex--;
			}
			// Runs on success and failure alike, so the pull-to-refresh indicator always stops.
			userMessageAdapter.notifyDataSetChanged(); // 刷新列表
			userListView.onRefreshComplete(); // 结束刷新消息
			
		}

		public int errcodeOf(UserMessageListBean respBean) {
			return respBean.getErrcode();
		}
	}

	//更新用户消息任务，更新完后刷新列表，适用于设置已读和删除
	class UpdateUserMessagesTask extends CommonAsyncTask {

		final MessageListActivity activity = MessageListActivity.this;

		@Override
		public int extractErrcode(Object respBean) {
			return errcodeOf((BaseBean) respBean);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestUserMessageUpdate();
		}

		@Override
		protected void onPostExecute(Object respBean) {
			onUpdateResult((BaseBean) respBean);
		}

		public UpdateUserMessagesTask(Context context, boolean cancelable, boolean hasDlg, int dlgResId) {
			super(context, cancelable, hasDlg, dlgResId);
		}


		/**
		 * Posts signed parameters to c5_updateUserMessageInfo over HTTPS and parses a BaseBean;
		 * any exception yields null, which onUpdateResult reports with a toast.
		 */
		protected BaseBean requestUserMessageUpdate(Void... params) {
			HashMap postParams = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD,
					"c5_updateUserMessageInfo", new MessageListFilterParams(this));
			BaseBean resp;
			try {
				resp = JsonUtils.parseJson(NetUtils.postHttps(CCApp.apiBaseUrl + "c5_updateUserMessageInfo",
						postParams, "utf-8"), BaseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.print("请求失败");
				resp = null;
			}
			return resp;
		}

		protected void onUpdateResult(BaseBean respBean) {
			super.onPostExecute(respBean);
			if (respBean != null) {
				if (0 == respBean.getErrcode()) {
					// A mark-read result sets every user row to state 1 and then flips the flag
					// back to false so it does not affect the next request.
					if (markAllReadFlag) {
						for (int i = 0; i < userMessageAdapter.getItems().size(); i++) {
							userMessageAdapter.getItems().get(i).setState(1);
						}
						markAllReadFlag = !markAllReadFlag;
					}else if ("2".equals(requestState)) {
						// For a delete, only the confirmed selection is removed from the adapter,
						// by equality.
						for (int i = 0; i < selectedUserMessages.size(); i++) {
							userMessageAdapter.getItems().remove(selectedUserMessages.get(i));
						}
					}
					// Edit mode is left only on success; the selection lists and requestState are
					// reset here too.
					if (editing) {
						rightText.setText("编辑");			
						msgCancelButton.setVisibility(View.GONE);
						backButton.setVisibility(View.VISIBLE);
						editLayout.setVisibility(View.GONE);
						editing = false;
					}
					selectedIds.clear();
					selectedUserMessages.clear();
					requestState = "";
		            userMessageAdapter.notifyDataSetChanged();
		            
		            userListView.onRefreshComplete(); // 结束刷新消息
				} else {
					ToastUtil.show(MessageListActivity.this, respBean.getErr());
				}
			} else {
				ToastUtil.show(MessageListActivity.this, "信息有误");
			}
		}

		public int errcodeOf(BaseBean respBean) {
			return respBean.getErrcode();
		}
	}

	/**
	 * Groups the title, content, time, status and avatar views and the two layouts of one message
	 * row.
	 */
	class MessageViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		ImageView statusView;
		ImageView avatarView;
		RelativeLayout itemLayout;
		LinearLayout detailLayout;
	}
	
}
