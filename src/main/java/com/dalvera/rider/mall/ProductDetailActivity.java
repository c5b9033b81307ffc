/*
 * Shows one mall product and lets the user pick a quantity and spec before buying. initData reads
 * goods_id from the launching intent, finds the views, wires the click handlers, then requests the
 * product detail. A successful response is stored in goods and fills the name, stock, price,
 * banner image, HTML description and, when specs exist, a SpecSelector. The quantity buttons keep
 * buyCount between 1 and the stock, and the buy layout passes goods, buyCount and the chosen spec
 * to ProductBuyActivity. The request runs last, so the response callback finds every view already
 * bound.
 */
package com.dalvera.rider.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.activity.SwipeBaseHeadActivity;
import com.dalvera.rider.bean.HttpResult;
import com.dalvera.rider.bean.mall.GoodsDetailBean;
import com.dalvera.rider.level.bean.DataBean;
import com.dalvera.rider.mall.view.MyWebView;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import app.banner.BannerImageAdapter;
import app.spec.SpecSelector;
import app.net.ApiSubscriber;
import app.net.RetrofitClient;
import app.util.PrefsStore;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailActivity extends SwipeBaseHeadActivity {
    public TextView priceText,nameText,countText,reduceText,addText,
            skuCountText,titleText;
    public Banner banner;
    /** 轮播图实体*/
    public List<DataBean> AllUrl=new ArrayList<>();
    /**商品id*/
    public int goodsId;
    /**商品详情对象*/
    public GoodsDetailBean goods;
    /**立即购买布局*/
    public RelativeLayout buyLayout;
    /**
     * 商品规格选择
     */
    public SpecSelector specSelector;
    /**
     * 商品规格列表
     */
    public LinearLayout specsLayout;
    /**
     * 商品详情
     */
    public MyWebView webView;
    /**
     * 所购买的商品数量
     */
    public int buyCount=1;

    /**
     * 初始化基本UI
     * */
    public final void initViews(){
        priceText=(TextView)findViewById(R.id.tv_price);
        nameText=(TextView)findViewById(R.id.tv_name);
        countText=(TextView)findViewById(R.id.tv_count);
        reduceText=(TextView)findViewById(R.id.tv_sku_reduce);
        addText=(TextView)findViewById(R.id.tv_sku_add);
        skuCountText=(TextView)findViewById(R.id.tv_sku_count);
        // skuCountText is bound on the line above, so this shows the starting quantity of 1 before
        // any product data arrives.
        updateSkuCount();
        titleText=(TextView)findViewById(R.id.tv_title);
        titleText.setText("商品详情");
        buyLayout=(RelativeLayout) findViewById(R.id.rl_product_buy);
        specsLayout=(LinearLayout)findViewById(R.id.ll_specs);
        webView=(MyWebView) findViewById(R.id.web_view_detail);
        // JavaScript is enabled for the HTML description that loadDetailHtml loads into this view.
        webView.getSettings().setJavaScriptEnabled(true);//支持js
    }
    /**
     *初始化点击事件
     * */
    public final void initClickListeners(){
        buyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goods is set only when the detail request succeeds, so a tap before that does
                // nothing; zero stock opens nothing.
                if(goods==null||goods.getInventory()<1){
                    return;
                }
                Intent intent=new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("good", goods);
                intent.putExtras(bundle);
                intent.putExtra("buycount",buyCount);
                // specSelector exists only when the product has at least one spec; a product
                // without specs goes on with none.
                intent.putExtra("specs",specSelector == null ? "" : specSelector.getSelectedSpec());
                intent.setClass(ProductDetailActivity.this,ProductBuyActivity.class);
                startActivity(intent);
            }
        });
        reduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity never drops below 1: at buyCount 2 a tap gives 1, and further taps
                // are ignored.
                if((buyCount)>1){
                    buyCount--;
                    updateSkuCount();
                }
            }
        });
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is capped at the stock. With inventory 3, taps go 1→2→3 and then
                // stop; before the detail loads, goods is null and nothing changes.
                if(goods!=null&&(buyCount)<goods.getInventory()){
                    buyCount++;
                    updateSkuCount();
                }
            }
        });
    }
    /**设置轮播图*/
    public final void initBanner() {
        banner=(Banner) findViewById(R.id.pictures);
        // The adapter gets the AllUrl list, which loadGoodsDetail fills with the product image
        // just before it calls this method.
        BannerImageAdapter bannerImageAdapter=new BannerImageAdapter(AllUrl, 1);
        banner.setAdapter(bannerImageAdapter);
        banner.setIndicator(new CircleIndicator(this));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
    }
    /**
     * 获取商品详情
     * */
    public final void loadGoodsDetail(){
        HashMap<String, Object> body=new HashMap<>();
        // The token comes from the stored "key" preference, or an empty string when none is
        // stored.
        body.put("access_token", PrefsStore.getString("key",""));
        body.put("api_version", "1.0");
        // goodsId is -1 when the intent carried no goods_id, and it is sent as is.
        body.put("goods_id",goodsId);
        RetrofitClient.subscribe(RetrofitClient.getInstance().createService().getGoodsDetail(body),new ApiSubscriber<HttpResult<GoodsDetailBean>>(loadingView){
            @Override
            public void onSuccess(HttpResult<GoodsDetailBean> rewardBean) {
                // The page is filled only when both a success code and non-null data arrive.
                // Otherwise the server message is shown, and goods stays null, so the buy and add
                // taps do nothing.
                if(rewardBean.isSuccessCode()&&rewardBean.getData()!=null){
                    GoodsDetailBean data = rewardBean.getData();
                    goods=data;
                    nameText.setText(data.getGoods_name());
                    countText.setText("库存 "+data.getInventory_text());
                    priceText.setText(""+data.getPrice());
                    // Each successful response appends one image entry, and initBanner then builds
                    // the banner from the whole list.
                    AllUrl.add(new DataBean(data.getImage_url(),null, 1));
                    initBanner();
                    String html=goods.getContent();
                    loadDetailHtml(html);
                    //填充商品规格属性
                    if(data.getSpec_info().length>0){
                        specSelector=new SpecSelector();
                        specSelector.init(specsLayout,data.getSpec_info(),ProductDetailActivity.this);
                    }
                }else {
                    ToastUtils.showIfEnabled(ProductDetailActivity.this,""+rewardBean.getMessage());
                }
            }
        });
    }
    /**
     * 商品数量显示
     * */
    public final void updateSkuCount(){
        skuCountText.setText(""+buyCount);
    }
    /**
     * 加载商品详情数据，转换为Html
     * */
    public final void loadDetailHtml(String html){
        // The server HTML is wrapped in a div of class img-ks-lazyload. The inline CSS sets
        // paragraphs inside it to 98% width and forces a 42px font with !important.
        String htm="<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<style type=\"text/css\">\n" +
                "\t\t.img-ks-lazyload p{\n" +
                "\t\t\twidth: 98%;\n" +
                "font-size:42px !important;"+
                "\t\t}\n" +
                "\t</style>\n" +
                "</head>\n" +
                "<body>" +
                "<div class=\"img-ks-lazyload\">" +
                html+
                "</div>"+
                "</body>\n" +
                "</html>";
        // The page is loaded with a null base URL as UTF-8 HTML text.
        webView.loadDataWithBaseURL(null,htm,"text/html",  "utf-8",null);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void initData() {
        // A missing goods_id gives -1, which loadGoodsDetail sends unchanged.
        goodsId=getIntent().getIntExtra("goods_id",-1);
        initViews();
        initClickListeners();
        initBackButton();
        loadGoodsDetail();
    }

    @Override
    public void initView() {
        // The shared title bar is hidden because this layout has its own tv_title, which initViews
        // sets.
        titleBar.setVisibility(View.GONE);
    }


}
