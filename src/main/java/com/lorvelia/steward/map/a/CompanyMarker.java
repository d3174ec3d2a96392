/*
 * Map marker for one company. It shows a green pin, fills an info window with the name, reputation
 * score, design-plan count and consultation count, turns red and zooms in when selected, and opens
 * the company detail screen when its info window is clicked. setCompany must be called before
 * fillInfoView or onMarkerClick, which read company without a null check.
 */
package com.lorvelia.steward.map.a;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.company.TFindCompanyDetailActivity;

/**
 * 找公司地图标注
 */
public class CompanyMarker extends BaseMarkerItem {

    private TCompany company;

    public void setCompany(TCompany company) {
        this.company = company;
    }

    public CompanyMarker(String latitude, String longitude) {
        super(latitude, longitude);
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_company_marker_infoview;
    }

    @Override
    public BitmapDescriptor getIcon(Context context) {
        return BitmapDescriptorFactory.fromResource(R.drawable.ion_location_position_green);
    }

    @Override
    public void fillInfoView(View view) {

        TextView name = (TextView) view.findViewById(R.id.txt_company_name);	//公司名称
        TextView score = (TextView) view.findViewById(R.id.txt_mouth);	//口碑值
        TextView plans = (TextView) view.findViewById(R.id.txt_case);	//设计方案
        TextView seenums = (TextView) view.findViewById(R.id.txt_viewnums); //咨询人数
        ImageView security = (ImageView) view.findViewById(R.id.img_security); //是否为品质公司

        name.setText(company.getCname());
        // Html.fromHtml renders only the score value in orange through the font tag; the label
        // stays in the default colour.
        score.setText(Html.fromHtml("口碑值："+"<font color='#ff8a00'>"+company.getKoubei()+"</font>"));	//评分
        plans.setText("设计方案：" + company.getCaseNum());	//设计方案的数目
        seenums.setText("咨询人数："+company.getViewnums());
        // A security value of 1 shows the orange icon; any other value hides the ImageView
        // entirely.
        if(company.getSecurity()==1){
            security.setImageResource(R.drawable.ico_content_orange);	//品质公司
        }else{
            security.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMarkerSelected(Context context, AMap aMap, Marker marker) {

        // Centres on the marker at zoom level 15 with an animated move.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(),15));
        // Only this method changes the icon here; nothing in this class sets it back to green.
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ion_location_position_red));
        marker.showInfoWindow();
    }

    @Override
    public void onMarkerClick(Context context, AMap aMap, Marker marker) {

        // The company id and distance travel as extras under the keys "companyId" and "distance".
        Intent intent = new Intent(context, TFindCompanyDetailActivity.class);
        intent.putExtra("companyId", company.getId());
        intent.putExtra("distance", company.getDistance());
        context.startActivity(intent);
    }
}
