/*
 * Lists the user's modify-occupation requests page by page from a GET service. Each pending
 * request can be accepted or rejected, and each approved and paid one can be printed as a PDF
 * report. onCreate builds the dialogs and the adapter, then requests page 1. Scrolling near the
 * end of the list asks for the next page while the shared counters page, totalItems,
 * currentItemsCount, lastCall and loadingPage allow it. Each reply is appended to ContractList,
 * which the adapter reads through its objects field. A successful accept or reject resets those
 * counters and reloads from page 1. Printing reuses a PDF already saved on external storage or
 * downloads it, then offers to share or open it.
 */
package com.braratix.app.eservices.omani;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braratix.app.BaseActivity;
import com.braratix.app.BaseService;
import com.braratix.app.R;
import com.braratix.app.custom.ContentTextView;
import com.braratix.app.custom.Helpers;
import com.braratix.app.custom.LoadingImageView;
import com.braratix.app.custom.TitleTextView;
import com.braratix.app.entities.omani.ModifyOccupationResponse;
import com.braratix.app.entities.omani.OmaniModifyContractsResponse;
import com.braratix.app.entities.omani.OmaniModifyContractsResponse.OmaniModifyContractItem;
import com.braratix.app.helpers.MompDownloader;
import com.braratix.app.parsers.BaseParser;
import com.braratix.app.settings.Config;
import com.braratix.app.settings.ServiceURLs;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own item-click, scroll and click listener, and it is handed to the adapter
 * as that adapter's click listener.
 */
public class OmaniModifyOccupationActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener{
	TitleTextView title,notFoundTextView;
	LoadingImageView logo;
	ListView list;
	OmaniContractsAdapter adapter;
	String RegNo, CivilNo,ReportPath;
	Helpers oHelpers;
	AlertDialog.Builder builder;
	private AlertDialog DownloadDialog;
	/**
	 * totalItems starts at -1, meaning not yet known, and takes RowsCount from the first
	 * successful page. RequestIdToPrint keeps the id whose report is being fetched so the
	 * re-download button can use it later.
	 */
	int currentItemsCount, totalItems = -1, RequestIdToPrint=-1;
	int page = 1;
	/**
	 * lastCall, once true, makes getSearchResultOfPage only stop the spinner. loadingPage blocks
	 * scroll-triggered requests while a list request is in flight.
	 */
	boolean lastCall, loadingPage;
	/**
	 * Items from every loaded page build up here in arrival order. A reload replaces the instance
	 * rather than clearing it.
	 */
	ArrayList<OmaniModifyContractItem> ContractList=new ArrayList<OmaniModifyContractsResponse.OmaniModifyContractItem>();
	BaseParser oBaseParser;
	/**
	 * Holds whichever request was started last, a list fetch or a status update. Both handlers
	 * read its StatusCode, so it has to be the request whose reply is being handled.
	 */
	BaseService service1;
	private ProgressDialog loadingDialog;
	/**
	 * Request code for the reject screen, matched again in onActivityResult.
	 */
	public static final int Reject_TYPE=4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_omani);
		initNavigationBar();
		title=(TitleTextView)findViewById(R.id.title);
		title.setText(getString(R.string.title_Mo_activity_omani_contracts));
		// CivilNo and RegNo go unchanged into every request URL, the report link and the reject
		// screen's extras.
		CivilNo=getIntent().getStringExtra("CivilNo");
		RegNo=getIntent().getStringExtra("RegNo");
		
		
		loadingDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
		loadingDialog.setTitle(getString(R.string.loading));
		loadingDialog.setMessage(getString(R.string.departure_loading_dialog));
	
		// Shown only when the report file already exists. Its buttons are attached each time in
		// showDownloadDialog.
		DownloadDialog = new AlertDialog.Builder(this,ProgressDialog.THEME_HOLO_LIGHT).create();
		DownloadDialog.setTitle(getString(R.string.AlreadyExistedFile));
		CharSequence [] Options={getString(R.string.ShareReport),getString(R.string.OpenReport)};
		
		// Offers to share or open the file at ReportPath. The print click or Fileshandler must set
		// ReportPath before this dialog is shown.
		builder = new AlertDialog.Builder(this,ProgressDialog.THEME_HOLO_LIGHT);
        builder.setTitle(getString(R.string.title_Mo_activity_omani_contracts));
        builder.setItems(Options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// which follows the order of Options: 0 shares and 1 opens.
            	File reportFile = new File(ReportPath );
            	Uri uri = Uri.fromFile(reportFile);
            	if (which==0){
            		// The PDF is attached as a stream with a PDF MIME type, and the user picks the
            		// sending app from a chooser.
            		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"example@abc.com"});
		            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Modify Occupation Request");
		            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
            		emailIntent.setType("application/pdf");
		            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		            startActivity(Intent.createChooser(emailIntent, "Send using:"));
            	}else if(which==1){
            		Intent intent = new Intent(Intent.ACTION_VIEW);
            		intent.setDataAndType(uri, "application/pdf");
            		// If no app can open PDFs, a message says so.
            		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            	 try {
	                     startActivity(intent);
	             } catch (ActivityNotFoundException e) {
	             	Toast.makeText(OmaniModifyOccupationActivity.this,
	             			Config.isArabic ? "لا يوجد تطبيق لعرض ملفات PDF" : "No application available to view PDF",
	             			Toast.LENGTH_LONG).show();
	             }
            	}
            }
        });
		notFoundTextView=(TitleTextView)findViewById(R.id.notFoundTextView);
		list=(ListView)findViewById(R.id.listView);
		// This scroll listener drives the paging in onScrollStateChanged.
		list.setOnScrollListener(this);
		adapter=new OmaniContractsAdapter(this, this);
        logo = (LoadingImageView)findViewById(R.id.progress);
        logo.start();
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        oHelpers= new Helpers();
        // The spinner started above is stopped by the handler when this first reply arrives.
        getSearchResultOfPage(page);
	}
	
	@SuppressWarnings("deprecation")
	private void initNavigationBar() {
		ImageButton fakeToggleBtn = (ImageButton) findViewById(R.id.backBtn);
		
		fakeToggleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The check runs only when scrolling stops. Example: 20 items loaded and last visible
		// position 18, so 18 >= 20-2. With totalItems 45 > 20 and nothing loading, page becomes 2
		// and that page is requested.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (((list.getLastVisiblePosition()>=(ContractList.size()-2)))
					&& (totalItems > currentItemsCount) && !loadingPage) {
				page++;
				logo.start();
				getSearchResultOfPage(page);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public void getSearchResultOfPage(int page){
			if (!lastCall) {
				service1= new BaseService(BaseService.HttpRequestType.HttpGet);
				service1.setHandler(handler);
				// Set before execute and cleared at the top of the handler, so a scroll cannot
				// start a second request for the same page.
				loadingPage = true;
				service1.execute(ServiceURLs.BaseUrl+String.format(Locale.US,"OmaniModifyOccupation/GetContracts?sCivilNo=%s&lMompNo=%s&nLanguageId=%d&nPage=%d&nPageSize=%d",
						CivilNo,RegNo,
						Config.isArabic ? 1 : 2,page,20));
			}else{
				logo.stop();
			}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cleared before any branch, so after a reply of any kind, including a failure, the
			// next scroll can request again.
			loadingPage = false;
			// 410: the session is no longer valid, so log the user out
			if(service1.StatusCode==410){
				Toast.makeText(OmaniModifyOccupationActivity.this, getString(R.string.UserMustLogout),Toast.LENGTH_LONG).show();
				Intent i = new Intent(OmaniModifyOccupationActivity.this, BaseActivity.class);
			    // The static token and CrNo are cleared before BaseActivity is started with
			    // CLEAR_TOP, so the login screen starts without them.
			    BaseActivity.AccessToken="";
			    BaseActivity.CurrentCrNo="";
			    oHelpers.LogoutPkiUser(OmaniModifyOccupationActivity.this);
			    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			    startActivity(i);
			}else{
			String Value=msg.obj.toString();
			if (Value!=null && Value.length()>0) {
				oBaseParser=new BaseParser<OmaniModifyContractsResponse>();
				OmaniModifyContractsResponse oOmaniContractsResponse = (OmaniModifyContractsResponse) oBaseParser.deserialize(
						Value, OmaniModifyContractsResponse.class);
				// A page counts only if the call succeeded and returned at least one item.
				// Otherwise the not-found text shows if nothing is loaded yet; else page steps
				// back so a later scroll asks for the same page number again.
				if (oOmaniContractsResponse.getIsSuccess() && oOmaniContractsResponse.getContractList() != null && oOmaniContractsResponse.getContractList().size()>0){
					// Taken only once per load cycle, because reloads reset it to -1.
					if (totalItems < 0) {
						totalItems = oOmaniContractsResponse.getRowsCount();
					}
					// Compares the count from before this page is added. Example: RowsCount 40
					// with pages of 20 gives 0, then 20, then 40. After that the scroll test
					// totalItems > currentItemsCount fails, so no further page is requested.
					if (currentItemsCount == oOmaniContractsResponse.getRowsCount()) {
						lastCall = true;
					}
					ContractList.addAll(oOmaniContractsResponse.getContractList());
					currentItemsCount += oOmaniContractsResponse.getContractList().size();
					// The adapter shares this list instance. A reload assigns its new list to the
					// adapter as well.
					adapter.objects = ContractList;
					adapter.notifyDataSetChanged();
					notFoundTextView.setVisibility(View.GONE);
				}else if (ContractList.isEmpty())
					notFoundTextView.setVisibility(View.VISIBLE);
				else if (page > 1)
					page--;
			}else if (ContractList.isEmpty()){
				notFoundTextView.setVisibility(View.VISIBLE);
			}else if (page > 1){
				page--;
			}
			}
			// Runs in every branch, logout included, so the spinner never stays on after a list
			// reply.
			logo.stop();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		@SuppressWarnings("unused")
		OmaniModifyContractItem item= ContractList.get(position);
	}

	@Override
	public void onClick(View v) {
		v.getTag();
		
	}






	/**
	 * Extends ArrayAdapter<String> but keeps its own objects list. getCount and getView read only
	 * objects, so the superclass storage stays empty.
	 */
	public class OmaniContractsAdapter extends ArrayAdapter<String>{

		LayoutInflater inflator;
		/**
		 * The activity assigns its ContractList here, so the adapter and the activity share one
		 * list instance.
		 */
		public ArrayList<OmaniModifyContractItem> objects = new ArrayList<OmaniModifyContractItem>();
		View.OnClickListener listner;
		public final Context context;

		public OmaniContractsAdapter(Context context, View.OnClickListener listner) {
			super(context, R.layout.list_omani_modify_occ_item);
			this.context = context;
			inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.listner = listner;
		}

		@Override
		public int getCount() {
			return objects.size();
		}
		
		@SuppressWarnings("deprecation")
		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused. The view lookups run only when a row is inflated, and the
			// ViewHolder in its tag keeps them.
			View view = convertView;
			if (view == null) {
				view = inflator.inflate(R.layout.list_omani_modify_occ_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.ttvCompany = (TitleTextView) view
						.findViewById(R.id.ttvCompany);
				viewHolder.ttvRequestDate = (ContentTextView) view.findViewById(R.id.ttvRequestDate);
				viewHolder.ttvOldStartDate = (ContentTextView) view.findViewById(R.id.ttvOldStartDate);
				viewHolder.ttvCurrentOccupation = (ContentTextView) view.findViewById(R.id.ttvCurrentOccupation);
				viewHolder.ttvNewStartDate = (ContentTextView) view.findViewById(R.id.ttvNewStartDate);
				viewHolder.ttvNewOccupation = (ContentTextView) view.findViewById(R.id.ttvNewOccupation);
				viewHolder.ttvCntStatus= (ContentTextView) view.findViewById(R.id.ttvCntStatus);
				viewHolder.btnAccept= (ImageButton) view.findViewById(R.id.btnAccept);
				viewHolder.btnReject= (ImageButton) view.findViewById(R.id.btnReject);
				viewHolder.btnPrint= (ImageButton) view.findViewById(R.id.btnPrint);

				view.setTag(viewHolder);
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			OmaniModifyContractItem obj = objects.get(position);
			// An empty or null sponsor name clears the text, so a recycled row never keeps the
			// previous company.
			if (obj.getSponsorName() != null	&& obj.getSponsorName().length() > 0)
				holder.ttvCompany.setText(obj.getSponsorName());
			else
				holder.ttvCompany.setText("");
			holder.ttvRequestDate.setText(String.format(context.getString(R.string.mo_request_date), obj.getCreatedDate()));
			holder.ttvOldStartDate.setText(String.format(context.getString(R.string.mo_old_start_date), obj.getSelDate()));
			holder.ttvCurrentOccupation.setText(String.format(context.getString(R.string.mo_old_occ), obj.getOld_Occupation_Desc()));
			holder.ttvNewStartDate.setText(String.format(context.getString(R.string.mo_new_start_date), obj.getNew_StartWork_Date()));
			holder.ttvNewOccupation.setText(String.format(context.getString(R.string.mo_new_occ), obj.getNew_Occupation_Desc()));
			// All three buttons are hidden first because a recycled row may still show them. The
			// status branches below show only the ones that apply.
			holder.btnAccept.setVisibility(View.GONE);
			holder.btnReject.setVisibility(View.GONE);
			holder.btnPrint.setVisibility(View.GONE);
		
			// The mapping is the same in both languages. P shows accept and reject. A reads as
			// unpaid unless Payment_Status is S, which marks it approved and shows print. R, C and
			// W only set a label and colour. Any other code leaves the label empty.
			String ContractStatus="";
			if (Config.isArabic) {
				if (obj.getApprovedStatus().equals("P")){
					ContractStatus="تحت الإجراء";
					holder.ttvCntStatus.setTextColor(Color.BLUE);
					holder.btnAccept.setVisibility(View.VISIBLE);
					holder.btnReject.setVisibility(View.VISIBLE);
				}
				else if (obj.getApprovedStatus().equals("A")){
					ContractStatus="غير مدفوع";
					holder.ttvCntStatus.setTextColor(Color.BLUE);
					if (obj.getPayment_Status().equals("S")){
						holder.btnPrint.setVisibility(View.VISIBLE);
						ContractStatus="مقبول";
						holder.ttvCntStatus.setTextColor(Color.parseColor("#0b8f2a"));
					}
				}
				else if (obj.getApprovedStatus().equals("R")){
					ContractStatus="مرفوض";
					holder.ttvCntStatus.setTextColor(Color.RED);
				}
				else if (obj.getApprovedStatus().equals("C")){
					ContractStatus="ملغي";
					holder.ttvCntStatus.setTextColor(Color.DKGRAY);
				}else if(obj.getApprovedStatus().equals("W")){
					ContractStatus="انتظار";
					holder.ttvCntStatus.setTextColor(Color.parseColor("#e88f26"));
				}
			}else{
				if (obj.getApprovedStatus().equals("P")){
					ContractStatus="Pending";
					holder.ttvCntStatus.setTextColor(Color.BLUE);
					holder.btnAccept.setVisibility(View.VISIBLE);
					holder.btnReject.setVisibility(View.VISIBLE);
				}
				else if (obj.getApprovedStatus().equals("A")){
					ContractStatus="Unpaid";
					holder.ttvCntStatus.setTextColor(Color.BLUE);
					if (obj.getPayment_Status().equals("S")){
						ContractStatus="Approved";
						holder.ttvCntStatus.setTextColor(Color.parseColor("#0b8f2a"));
						holder.btnPrint.setVisibility(View.VISIBLE);
					}
				}
				else if (obj.getApprovedStatus().equals("R")){
					ContractStatus="Rejected";
					holder.ttvCntStatus.setTextColor(Color.RED);
				}
				else if (obj.getApprovedStatus().equals("C")){
					ContractStatus="Canceled";
					holder.ttvCntStatus.setTextColor(Color.DKGRAY);
				}else if(obj.getApprovedStatus().equals("W")){
					ContractStatus="Waiting";
					holder.ttvCntStatus.setTextColor(Color.parseColor("#e88f26"));
				}
			}
			// The localized status word is put into the mo_request_status format string.
			holder.ttvCntStatus.setText(String.format(context.getString(R.string.mo_request_status), ContractStatus));
			
			// Each button carries the request id as its tag, and its listener parses the id back
			// from the clicked view, so a recycled row acts on the item it currently shows.
			holder.btnAccept.setTag(obj.getID());
			holder.btnAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int RequestId =Integer.parseInt(v.getTag().toString());
					// Confirms before accepting. OK calls updateContractStatus with the id and
					// Cancel does nothing.
					new AlertDialog.Builder(OmaniModifyOccupationActivity.this,ProgressDialog.THEME_HOLO_LIGHT)
					.setTitle("")
					.setMessage(R.string.confirm_accept_request)
					.setPositiveButton(R.string.complaint_ok_dialog, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateContractStatus(RequestId);
						}
					})
					.setNegativeButton(R.string.complaint_cancel_dialog, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				}
			});
 
			holder.btnReject.setTag(obj.getID());
			holder.btnReject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int RequestId =Integer.parseInt(v.getTag().toString());
				    // The reject screen gets the same CivilNo and RegNo plus the id, and its
				    // result comes back to onActivityResult under Reject_TYPE.
				    Intent i = new Intent(OmaniModifyOccupationActivity.this, OmaniRejectModifyOccupationActivity.class);
				    i.putExtra("CivilNo", CivilNo);
				    i.putExtra("RegNo", RegNo);
				    i.putExtra("RequestId", RequestId);
				    startActivityForResult(i, Reject_TYPE);
				}
				
			});
			
			holder.btnPrint.setTag(obj.getID());
			holder.btnPrint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final int RequestId =Integer.parseInt(v.getTag().toString());
					RequestIdToPrint=RequestId;
					// This path matches what getReport asks the downloader to save: folder
					// momp_mo, name "mo" + id + ".pdf". Example: id 57 gives momp_mo/mo57.pdf on
					// external storage.
					File file = new File(Environment.getExternalStorageDirectory().toString()+"/momp_mo/"+"mo"+v.getTag().toString()+".pdf");
					if (file.exists()){
						ReportPath=Environment.getExternalStorageDirectory().toString()+"/momp_mo/"+"mo"+v.getTag().toString()+".pdf";
						 showDownloadDialog();
					}else{
						getReport(RequestIdToPrint);
					}
				}
				
			});
			
			
			return view;
		}
		
		/**
		 * Caches a row's views in the row's tag, so getView looks them up only when a row is first
		 * inflated.
		 */
		public class ViewHolder {
			TitleTextView ttvCompany;
			ContentTextView ttvRequestDate,ttvOldStartDate,ttvCurrentOccupation,ttvNewStartDate,ttvNewOccupation,ttvCntStatus;
			ImageButton btnAccept,btnReject,btnPrint;
		}
	}
	@SuppressWarnings("rawtypes")
	@SuppressLint({"HandlerLeak", "SimpleDateFormat" })
	Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(service1.StatusCode==410){
				Toast.makeText(OmaniModifyOccupationActivity.this, getString(R.string.UserMustLogout),Toast.LENGTH_LONG).show();
				Intent i = new Intent(OmaniModifyOccupationActivity.this, BaseActivity.class);
			    BaseActivity.AccessToken="";
			    BaseActivity.CurrentCrNo="";
			    oHelpers.LogoutPkiUser(OmaniModifyOccupationActivity.this);
			    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
			    startActivity(i);
			}else{
			String Value=msg.obj.toString();
			logo.stop();
			if (Value!=null && Value!="") {
				oBaseParser=new BaseParser<ModifyOccupationResponse>();
				ModifyOccupationResponse oOmaniContractsResponse = (ModifyOccupationResponse) oBaseParser.deserialize(
						Value, ModifyOccupationResponse.class);
				// Success needs both IsSuccess and a ModifyResponse status of 1. Any other reply
				// shows the server's ResponseMessage in a toast.
				if (oOmaniContractsResponse.getIsSuccess() && oOmaniContractsResponse.getModifyResponse().getResponseStatus()==1){ 
					Toast.makeText(OmaniModifyOccupationActivity.this, getString(R.string.Termination_Success_Done), Toast.LENGTH_SHORT).show();
					// All four counters go back to their starting values. totalItems -1 lets the
					// next reply set the total again, and lastCall false lets requests go out.
					totalItems=-1;currentItemsCount= 0; page = 1; lastCall=false;
					// The adapter gets the new empty list before notifyDataSetChanged, so rows
					// disappear at once while page 1 reloads.
					ContractList=new ArrayList<OmaniModifyContractsResponse.OmaniModifyContractItem>();
					adapter.objects = ContractList;
					adapter.notifyDataSetChanged();
					logo.start();
					getSearchResultOfPage(page);
				}else{
					Toast.makeText(OmaniModifyOccupationActivity.this, oOmaniContractsResponse.getModifyResponse().getResponseMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			}
		}
	};
	

	/**
	 * Sends a POST with operation "A" and an empty reason. service1 is replaced first so
	 * updateHandler reads this request's StatusCode.
	 */
	private void updateContractStatus(int RequestId){
		logo.start();
		service1 = new BaseService(BaseService.HttpRequestType.HttpPost);
		service1.setHandler(updateHandler);
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("nModifyOccupationId", RequestId);
			jObject.put("sCivilNo", CivilNo);
			jObject.put("lMompNo", RegNo);
			jObject.put("cOperation", "A");
			jObject.put("sReason", "");
		} catch (JSONException e1) {
		}
		service1.execute(ServiceURLs.BaseUrl+"OmaniModifyOccupation/UpdateModifyRequestStatus",jObject.toString());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Reject_TYPE) {
			if (resultCode == RESULT_OK) {
				totalItems=-1;currentItemsCount= 0; page = 1; lastCall=false;
				ContractList=new ArrayList<OmaniModifyContractsResponse.OmaniModifyContractItem>();
				adapter.objects = ContractList;
				adapter.notifyDataSetChanged();
				logo.start();
				getSearchResultOfPage(page);
			} 
		}
	}
	
    /**
     * Buttons are attached on every call. Re-download fetches RequestIdToPrint again, and
     * use-existing opens the share/open chooser on the ReportPath the print click set.
     */
    private void showDownloadDialog() {
    	DownloadDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ReDownload), new DialogInterface.OnClickListener() {
    	  public void onClick(DialogInterface dialog, int which) {
    		  getReport(RequestIdToPrint);
    	  }
    	});
    	DownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.UseExistingOne), new DialogInterface.OnClickListener() {
      	  public void onClick(DialogInterface dialog, int which) {
      		builder.show();
      	  }
      	});
    	DownloadDialog.show();
    	  
    }
    /**
     * loadingDialog stays up until Fileshandler gets the download result. Language is "1" for
     * Arabic and "2" otherwise, as in the list request.
     */
    private void getReport(int RequestId){
     	 loadingDialog.show();
	 	 String ReportLink = String.format(ServiceURLs.PrintMORequestUrl,
	 	  CivilNo,RequestId,RegNo,Config.isArabic ? "1" : "2");
	 	 MompDownloader dm = new MompDownloader();
	 	 dm.setHandler(Fileshandler);
	 	 dm.execute(ReportLink,"mo"+Integer.toString(RequestId)+".pdf" ,"momp_mo");
    }
    
	@SuppressLint("HandlerLeak")
	Handler Fileshandler = new Handler(){
	@SuppressLint("SimpleDateFormat")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		loadingDialog.dismiss();
		if (msg.obj!=null && !isFinishing()){
			ReportPath=msg.obj.toString();
			builder.show();
		}
	}
	};

}
