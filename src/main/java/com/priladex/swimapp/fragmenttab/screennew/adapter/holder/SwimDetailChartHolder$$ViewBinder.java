/*
 * Fills a SwimDetailChartHolder's view fields and resource values from its item view. bind looks
 * up each required view by id and casts it to the field's type, then reads colors, pixel
 * dimensions, text sizes and strings from the resources of the source's context. unbind clears
 * only the view references and leaves the resource values as they are. ButterKnife.bind in the
 * holder's constructor uses this binder, so every field is set before the holder draws a row.
 */
package com.priladex.swimapp.fragmenttab.screennew.adapter.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.priladex.swimapp.R;

public class SwimDetailChartHolder$$ViewBinder<T extends SwimDetailChartHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvIndex = finder.castView((View) finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'"), R.id.tv_index, "field 'tvIndex'");
        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
        target.imgPhoto = finder.castView((View) finder.findRequiredView(source, R.id.img_photo, "field 'imgPhoto'"), R.id.img_photo, "field 'imgPhoto'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvDetail = finder.castView((View) finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'"), R.id.tv_detail, "field 'tvDetail'");
        target.tvValue = finder.castView((View) finder.findRequiredView(source, R.id.tv_value, "field 'tvValue'"), R.id.tv_value, "field 'tvValue'");
        target.lnInterval = finder.castView((View) finder.findRequiredView(source, R.id.ln_interval, "field 'lnInterval'"), R.id.ln_interval, "field 'lnInterval'");
        target.lnBar = finder.castView((View) finder.findRequiredView(source, R.id.ln_bar, "field 'lnBar'"), R.id.ln_bar, "field 'lnBar'");
        target.lnCorner = finder.castView((View) finder.findRequiredView(source, R.id.ln_corner, "field 'lnCorner'"), R.id.ln_corner, "field 'lnCorner'");
        target.lnTopPadding = finder.castView((View) finder.findRequiredView(source, R.id.ln_top_padding, "field 'lnTopPadding'"), R.id.ln_top_padding, "field 'lnTopPadding'");
        target.rlItem = finder.castView((View) finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'"), R.id.rl_item, "field 'rlItem'");
        target.ln_label = finder.castView((View) finder.findRequiredView(source, R.id.ln_label, "field 'ln_label'"), R.id.ln_label, "field 'ln_label'");
        target.lnInfo = finder.castView((View) finder.findRequiredView(source, R.id.ln_info, "field 'lnInfo'"), R.id.ln_info, "field 'lnInfo'");
        target.expandChart = finder.castView((View) finder.findRequiredView(source, R.id.expand_chart, "field 'expandChart'"), R.id.expand_chart, "field 'expandChart'");
        // Resources come from the source's own context, so dimensions resolve for that screen's
        // density and configuration.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        // getColor yields a packed ARGB int, which the holder passes straight to setTextColor and
        // setBackgroundColor.
        target.clCloudyBlue = res.getColor(R.color.cloudy_blue);
        target.clDarkGreyBlue = res.getColor(R.color.dark_grey_blue);
        target.clFlag = res.getColor(R.color.red_redesign);
        // getDimensionPixelSize rounds to whole pixels for the layout widths and margins, while
        // the two text sizes below use getDimension and keep fractional pixels.
        target.minChart = res.getDimensionPixelSize(R.dimen.view20);
        target.padding = res.getDimensionPixelSize(R.dimen.view100);
        target.paddingIndex = res.getDimensionPixelSize(R.dimen.padding_interval);
        target.endRight = res.getDimensionPixelSize(R.dimen.view87);
        target.startLeft = res.getDimensionPixelSize(R.dimen.view92);
        target.paddingLeftChart = res.getDimensionPixelSize(R.dimen.view40);
        target.textMinSize = res.getDimension(R.dimen.text14);
        target.textMaxSize = res.getDimension(R.dimen.text18);
        target.strSPL = res.getString(R.string.typeshow_spl);
        target.strDividedBy = res.getString(R.string.pace_divided_by);
    }

    @Override
    public void unbind(T target) {
        target.tvIndex = null;
        target.tvName = null;
        target.imgPhoto = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.tvValue = null;
        target.lnInterval = null;
        target.lnBar = null;
        target.lnCorner = null;
        target.lnTopPadding = null;
        target.rlItem = null;
        target.ln_label = null;
        target.lnInfo = null;
        target.expandChart = null;
    }
}
