/*
 * Shows the rating detail for one stock named by the query parameters of the launching intent's
 * data URI. A doInfo request, sent at startup and on every filter change, fills the price and
 * rating views and hands a TrackbackInfo summary to DetailAdapter. The adapter then clears its
 * rows and pages through doList requests, asking for the next page whenever its trailing loading
 * row is drawn. Both requests carry the filter type of the checked radio button, so a filter
 * change restarts the whole chain.
 */
package com.evvarix.trackback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvarix.http.EvvarixApiRequest;
import com.evvarix.http.EvvarixCacheableHttpRequest;
import com.evvarix.http.IEvvarixCacheableHttpRequestListener;
import com.evvarix.model.TrackbackInfo;
import com.evvarix.model.TrackbackItem;
import com.evvarix.view.CacheableUrlImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends EvvarixBaseActivity implements IEvvarixCacheableHttpRequestListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private Button backButton;
    private TextView priceTextView;
    private TextView evalutionTextView;
    private RadioGroup filterTypeRadioGroup;
    private ListView listView;
    private TextView numberTextView;
    private TextView titleTextView;
    private DetailAdapter adapter;
    
    private String stockNumber;
    /**
     * Taken from the data URI in onCreate; loadInfo sends nothing while exchangeCenterCode is
     * still null.
     */
    private String exchangeCenterCode;
    
    private EvvarixApiRequest infoRequest;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_detail);

        backButton = (Button)findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        
        titleTextView = (TextView)findViewById(R.id.titleTextView);
        numberTextView = (TextView)findViewById(R.id.numberTextView);
        priceTextView = (TextView)findViewById(R.id.priceTextView);
        evalutionTextView = (TextView)findViewById(R.id.evalutionTextView);
        filterTypeRadioGroup = (RadioGroup)findViewById(R.id.filterTypeRadioGroup);
        filterTypeRadioGroup.setOnCheckedChangeListener(this);
        
        // Checking this button fires onCheckedChanged and so loadInfo before the URI is read; the
        // null exchangeCenterCode makes that call do nothing, and the check sets the default
        // filter type 1.
        RadioButton radioButton = (RadioButton)findViewById(R.id.filterTypeRadio1);
        radioButton.setChecked(true);
        
        listView = (ListView)findViewById(R.id.listView);
        
        Intent intent = this.getIntent();
        if (intent != null) {
            // Expects a data URI carrying exchange_center_code, number and name query parameters.
            Uri u = intent.getData();
            exchangeCenterCode = u.getQueryParameter("exchange_center_code");
            stockNumber = u.getQueryParameter("number");
            
            titleTextView.setText(u.getQueryParameter("name"));
            numberTextView.setText(u.getQueryParameter("number"));
            
            loadInfo();
        }
        
        adapter = new DetailAdapter(this);
        listView.setAdapter(adapter);
        
        CacheableUrlImageView adImageView = (CacheableUrlImageView)findViewById(R.id.adImageView);
        adImageView.setUrl("http://image.stockrating.example/ad/ad.jpg");
    }
    
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
    
    private void loadInfo() {
        // Cancels any pending info request before a new one replaces it, e.g. on a quick second
        // filter change.
        if (infoRequest != null) {
            infoRequest.cancel();
        }
        if (exchangeCenterCode != null) {
            findViewById(R.id.componentLoading).setVisibility(View.VISIBLE);
            // param holds exchange code, stock number, filter type, then 10 and 1 in the positions
            // where the adapter's doList URL puts ITEMS_PER_PAGE and page; e.g. exchange code SH,
            // number 600000 and filter 1 give param=SH,600000,1,10,1.
            infoRequest = new EvvarixApiRequest("http://stockrating.example/servlet/evaluat?param=" + exchangeCenterCode + "," + stockNumber + "," + getFilterType() + ",10,1&method=doInfo");
            infoRequest.setListener(this);
            infoRequest.expireTimeInSeconds = 0;
            infoRequest.start();
        }
    }
    
    /**
     * Maps the checked radio button to 0 to 4; with no button checked or an unknown id it returns
     * 0.
     */
    private int getFilterType() {
        int n = 0;
        
        int radioButtonId = filterTypeRadioGroup.getCheckedRadioButtonId();
        if (radioButtonId == R.id.filterTypeRadio0) {
            n = 0;
        } else if (radioButtonId == R.id.filterTypeRadio1) {
            n = 1;
        } else if (radioButtonId == R.id.filterTypeRadio2) {
            n = 2;
        } else if (radioButtonId == R.id.filterTypeRadio3) {
            n = 3;
        } else if (radioButtonId == R.id.filterTypeRadio4) {
            n = 4;
        }
        
        return n;
    }
    
    @Override
    public void onRequestFinished(EvvarixCacheableHttpRequest request, Object responseObject) {
        infoRequest = null;
        
        findViewById(R.id.componentLoading).setVisibility(View.GONE);
        
        try {
            JSONObject json = (JSONObject)responseObject;
            
            // The response holds an array under the stock number itself, whose position 1 is the
            // price; the literal "null" shows as "--" and anything else gets a ￥ prefix, e.g. 12.5
            // shows as ￥12.5.
            String price = json.getJSONArray(stockNumber).getString(1);
            if (price.equals("null")) {
                price = "--";
            } else {
                price = "￥" + price;
            }
            
            priceTextView.setText(price);
            
            String evalution = "--";
            if (json.has("pj")) {
                evalution = json.getString("pj");
                if (evalution.trim().equals("")) {
                    evalution = "--";
                }
                
                evalutionTextView.setText(evalution);
            }
            
            evalutionTextView.setText(evalution);
            
            // Handing the summary to the adapter also resets the list and starts loading its first
            // page; if any JSON read above throws, this is skipped and the old list stays.
            TrackbackInfo info = new TrackbackInfo();
            info.initFromJsonArray(json.getJSONArray("machine"));
            adapter.setTrackbackInfo(info);
        } catch (JSONException e) {
            
        }
    }

    @Override
    public void onRequestFailed(EvvarixCacheableHttpRequest request, Object responseObject) {
        // Leaves the current list and views as they are, only hiding the spinner and showing a
        // short network-error toast.
        infoRequest = null;
        findViewById(R.id.componentLoading).setVisibility(View.GONE);
        
        Toast.makeText(this, "网络连接出错，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        loadInfo();
    }
    
    /**
     * Adapter over the loaded TrackbackItem rows, shifted one position down by the summary header
     * and followed by a loading or empty row; it owns the paging state and keeps at most one page
     * request in flight.
     */
    private class DetailAdapter extends ArrayAdapter<TrackbackItem> implements IEvvarixCacheableHttpRequestListener {
        static final int ITEMS_PER_PAGE = 10;

        private View _loadingView;
        private View _emptyRow;
        /**
         * True while more pages may exist; once items are present it adds the trailing loading
         * row.
         */
        private boolean _hasMore = false;
        private LayoutInflater _inflater;
        private EvvarixApiRequest request = null;
        /**
         * Next page to request; reset to 1 by setTrackbackInfo and advanced after each parsed
         * page.
         */
        private int page;
        private View trackbackInfoItemView = null;
        
        public DetailAdapter(Context context) {
            super(context, 0);

            _inflater = LayoutInflater.from(context);
            
            _loadingView = _inflater.inflate(R.layout.component_loading, null);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, 30);
            _loadingView.setLayoutParams(lp);
            
            _emptyRow = _inflater.inflate(R.layout.list_item_trackback_item_empty, null);
            
            trackbackInfoItemView = _inflater.inflate(R.layout.list_item_trackback_info, null);
        }
        
        // Row 0 is the info header; a trailing row shows loading or the empty hint
        @Override
        public int getCount() {
            // E.g. no items gives 2 (header plus empty or loading row), 10 items with more pending
            // gives 12, and 7 items on the last page gives 8 with no trailing row.
            int count = super.getCount();
            
            if (count == 0) {
                count = 2;
            } else if (_hasMore) {
                count = count + 2;
            } else {
                count = count + 1;
            }
            
            return count;
        }

        @Override
        public TrackbackItem getItem(int position) {
            // Header, empty-list and trailing loading rows all return the shared NULL item; other
            // positions map to item position - 1.
            if (position == 0 || super.getCount() == 0) {
                return TrackbackItem.NULL;
            } else if (_hasMore && position == this.getCount() - 1) {
                return TrackbackItem.NULL;
            }
            
            return super.getItem(position - 1);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            boolean isItemRow = false;
            
            if (position == 0) {
                isItemRow = false;
            } else if (super.getCount() == 0) {
                isItemRow = false;
            } else if (_hasMore && position == this.getCount() - 1) {
                isItemRow = false;
            } else {
                isItemRow = true;
            }

            // Returning -1, the value of Adapter.IGNORE_ITEM_VIEW_TYPE, for the header, empty and
            // loading rows keeps ListView from recycling those shared views into item rows, so
            // only type 0 views arrive as convertView.
            if (!isItemRow) {
                return -1;
            }
            
            return 0;
        }
        
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            
            if (position == 0) {
                view = trackbackInfoItemView;
            } else if (getItemViewType(position) == -1) {
                // With no items and no request in flight the list is finished and empty; otherwise
                // drawing this row asks for the next page, and loadFromServer ignores the call
                // while one is already pending.
                if (super.getCount() == 0 && request == null) {
                    view = _emptyRow;
                } else {
                    loadFromServer();
                    view = _loadingView;
                }
            } else {
                if (convertView == null) {
                    convertView = _inflater.inflate(R.layout.list_item_trackback_item, null);
                }
                
                if (position - 1 >= super.getCount()) {
                    return convertView;
                }
                
                TrackbackItem item = super.getItem(position - 1);
                
                String price = "--";
                // Both empty and literal "null" show as "--", since a failed parse can leave the
                // raw text.
                if (!item.price.equals("") && !item.price.equals("null")) {
                    price = item.price;
                }
                
                ((TextView)convertView.findViewById(R.id.titleTextView)).setText(item.name);
                ((TextView)convertView.findViewById(R.id.accuracyTextView)).setText(item.getAccuracyText());
                ((TextView)convertView.findViewById(R.id.personNameTextView)).setText("分析师：" + item.personName);
                ((TextView)convertView.findViewById(R.id.priceTextView)).setText("目标价：" + price);
                ((TextView)convertView.findViewById(R.id.dateTextView)).setText("日期：" + item.date);
                
                String evalution = "";
                
                // A missing current rating shows "--"; a missing previous rating shows only the
                // current one; otherwise the previous rating follows in parentheses.
                if (item.currentEvalution.equals("") || item.currentEvalution.equals("null")) {
                    evalution = "评级：--";
                } else if (item.prevEvalution.equals("") || item.prevEvalution.equals("null")) {
                    evalution = "评级：" + item.currentEvalution;
                } else {
                    evalution = "评级：" + item.currentEvalution + "（上期" + item.prevEvalution + "）";
                }
                
                ((TextView)convertView.findViewById(R.id.evalutionTextView)).setText(evalution); 
               
                view = convertView;
            }
            
            return view;
        }
        
        public void loadFromServer() {
            if (request == null) {
                // Uses the current page and filter type; e.g. page 2 with filter 1 ends the param
                // with 1,10,2.
                request = new EvvarixApiRequest("http://stockrating.example/servlet/evaluat?param=" + exchangeCenterCode + "," + stockNumber + "," + getFilterType() + "," + ITEMS_PER_PAGE + "," + page + "&method=doList");
                request.expireTimeInSeconds = 0;
                request.setListener(this);
                request.start();
            }
        }
        
        public void setTrackbackInfo(TrackbackInfo info) {
            // Drops any pending page request so the reset list starts from a fresh first-page
            // request.
            if (request != null) {
                request.cancel();
                request = null;
            }
            
            this.clear();
            
            // The first page is requested right away, so the trailing row shows loading rather
            // than the empty hint.
            page = 1;
            _hasMore = true;
            loadFromServer();
            
            ((TextView)trackbackInfoItemView.findViewById(R.id.count1TextView)).setText("" + info.count1);
            ((TextView)trackbackInfoItemView.findViewById(R.id.count2TextView)).setText("" + info.count4);
            ((TextView)trackbackInfoItemView.findViewById(R.id.count3TextView)).setText("" + info.count3);
            ((TextView)trackbackInfoItemView.findViewById(R.id.count4TextView)).setText("" + info.count2);
            ((TextView)trackbackInfoItemView.findViewById(R.id.count5TextView)).setText("" + info.count5);
            ((TextView)trackbackInfoItemView.findViewById(R.id.countTextView)).setText("" + info.count);
            
            ((TextView)trackbackInfoItemView.findViewById(R.id.priceTextView)).setText(info.priceMin + "~" + info.priceMax);
            // Both rates empty shows a bare "~"; otherwise each gets a percent sign, e.g. 5 and 12
            // give 5%~12%.
            if (info.rateMin.equals("") && info.rateMax.equals("")) {
                ((TextView)trackbackInfoItemView.findViewById(R.id.rateTextView)).setText("~");
            } else {
                ((TextView)trackbackInfoItemView.findViewById(R.id.rateTextView)).setText(info.rateMin + "%~" + info.rateMax + "%");
            }
            
            this.notifyDataSetChanged();
        }

        @Override
        public void onRequestFinished(EvvarixCacheableHttpRequest request, Object responseObject) {
            findViewById(R.id.componentLoading).setVisibility(View.GONE);
            // The parameter shadows the field, hence this.request; clearing it lets the next
            // trailing row request the following page.
            this.request = null;
            
            // Suppresses a notify per add so the whole page triggers one notifyDataSetChanged,
            // which also turns notification back on.
            this.setNotifyOnChange(false);
            
            JSONObject json = (JSONObject)responseObject;
            
            try {
                JSONArray jsonArray = json.getJSONArray("list");
                int length = jsonArray.length();
                
                // E.g. a full page of 10 keeps the loading row and advances page; 7 items, or 0,
                // ends paging and removes that row.
                if (length != ITEMS_PER_PAGE) {
                    _hasMore = false;
                }
                
                for (int i = 0; i < length; ++i) {
                    JSONArray j = jsonArray.getJSONArray(i);
                    TrackbackItem item = new TrackbackItem();
                    item.initFromJsonArray(j);
                    super.add(item);
                }
                
                // Advanced only when the list parsed, so after a JSON error the same page is
                // requested again if the trailing row is drawn.
                ++page;
            } catch (JSONException e) {
                
            }
            
            this.notifyDataSetChanged();
        }

        @Override
        public void onRequestFailed(EvvarixCacheableHttpRequest request, Object responseObject) {
            this.request = null;
            // Stops paging so the trailing row does not immediately resend the failed request; the
            // notify removes that row, or shows the empty hint when no rows loaded.
            _hasMore = false;
            
            Toast.makeText(DetailActivity.this, "网络连接出错，请稍后再试", Toast.LENGTH_SHORT).show();
            
            this.notifyDataSetChanged();
        }
    }
}
