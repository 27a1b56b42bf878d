/*
 * Shows an information screen of four clickable cards whose link labels are tinted with the saved
 * accent colour. onCreateView only inflates the layout. onViewCreated then looks up the cards and
 * labels, colours them and wires each card to one action: a scrollable changelog dialog, an
 * external profile link opened through a URI scheme, or one of two separate activities. The fields
 * are filled only in onViewCreated, so they stay null until that callback has run.
 */
package com.example.wifiapdetector;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class InfoFragment extends Fragment {

    /**
     * Clickable card containers, each given one listener in onViewCreated.
     */
    private View cardVersion;
    private View cardAuthor;
    private View cardSettings;
    private View cardConfig;

    /**
     * Link labels inside the cards, held only so they can be recoloured with the accent.
     */
    private TextView tvConfigLink;
    private TextView tvVersionLink;
    private TextView tvAuthorLink;
    private TextView tvSettingsLink;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_info, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardVersion = view.findViewById(R.id.cardVersion);
        cardAuthor = view.findViewById(R.id.cardAuthor);
        cardSettings = view.findViewById(R.id.cardSettings);
        cardConfig = view.findViewById(R.id.cardConfig);

        tvConfigLink = view.findViewById(R.id.tvConfigLink);
        tvVersionLink = view.findViewById(R.id.tvVersionLink);
        tvAuthorLink = view.findViewById(R.id.tvAuthorLink);
        tvSettingsLink = view.findViewById(R.id.tvSettingsLink);

        // The accent is read once here, so a colour changed elsewhere shows only when this view is
        // created again.
        int accent = ThemePrefs.getAccentColorInt(requireContext());
        tvVersionLink.setTextColor(accent);
        tvAuthorLink.setTextColor(accent);
        tvSettingsLink.setTextColor(accent);
        tvConfigLink.setTextColor(accent);

        cardVersion.setOnClickListener(v -> showUpdateLog());

        cardAuthor.setOnClickListener(v -> openQQProfile());

        // The settings and configuration cards each start their own activity, and this fragment is
        // shown again on return.
        cardSettings.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), SettingsActivity.class);
            startActivity(intent);
        });

        cardConfig.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), RttConfigActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Builds the changelog dialog by hand: a TextView holding fixed text, wrapped in a ScrollView
     * so a long log scrolls inside the dialog instead of overflowing it.
     */
    private void showUpdateLog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        TextView tvLog = new TextView(requireContext());
        // These padding values are raw pixels, so the spacing changes with screen density.
        tvLog.setPadding(40, 40, 40, 40);
        tvLog.setTextSize(14f);
        tvLog.setTextColor(requireContext().getColor(R.color.text_primary));

        // Plain concatenated text in which newlines alone separate the entries, so no markup or
        // styling is applied.
        String logText =
                "更新日志\n\n" +

                "V7.0（UI与国际化增强版本）\n" +
                "- 进一步优化整体 UI 界面风格，增强页面统一性与视觉层次。\n" +
                "- 新增主题色切换功能，支持紫色、蓝色、绿色三种主题色。\n" +
                "- 新增中英文语言切换功能，支持系统界面国际化显示。\n" +
                "- 优化设置页交互逻辑，使主题与语言切换更加直观。\n" +
                "- 完善信息页、结果页、详情页多语言适配。\n\n" +

                "V6.0（智能识别与模型增强版本）\n" +
                "- 引入深度学习模型（MLP），结合传统规则评分，实现非法接入点的智能辅助判定。\n" +
                "- 构建 WiFi 特征向量（RSSI、频段、加密方式、同名热点数量等），作为模型输入特征。\n" +
                "- 支持半自动数据采集机制，可在热点详情页进行合法/非法样本标注，用于模型训练。\n" +
                "- 新增检测结果页下拉刷新功能，支持原地刷新 WiFi 扫描结果，避免页面跳转。\n" +
                "- 针对 Android 系统 WiFi 扫描节流机制进行适配，采用结果缓存与刷新提示策略。\n" +
                "- 优化风险判定流程，融合规则模型与深度学习输出结果，提升识别准确性与稳定性。\n" +
                "- 完善系统异常处理逻辑，提升在权限受限、扫描失败等场景下的鲁棒性。\n\n" +

                "V5.5（UI 与交互优化版本）\n" +
                "- 完成 App 启动器 Logo 设计与替换，采用蓝色扁平化盾牌图标，突出安全防护主题。\n" +
                "- 软件内部引入 Material 风格矢量图标，统一视觉语言，提升整体专业度。\n" +
                "- 首页“开始检测”按钮配色优化，采用统一主色（#1976D2），增强操作引导性。\n" +
                "- 底部栏结构优化，修复图标与文字间距异常问题，提升布局稳定性与美观性。\n" +
                "- 检测结果列表新增风险等级图标（高危/可疑/正常），实现图形化风险提示。\n" +
                "- 当前连接信息区域采用卡片式设计，提升信息层次与可读性。\n" +
                "- 优化列表展示细节与界面一致性，提升用户体验与系统稳定性。\n\n" +

                "V5.4（版本管理与沉浸式适配）\n" +
                "- 修复各页面内容与系统状态栏重叠问题，适配全面屏与异形屏设备。\n" +
                "- 首页新增版本号显示，并支持点击查看完整更新日志。\n" +
                "- 首页新增作者联系方式入口，支持一键跳转 QQ 联系方式。\n" +
                "- 完善系统页面结构，增强产品化与工程规范性。\n\n" +

                "V5.3（详情页产品化版本）\n" +
                "- 详情页引入风险进度条（0–100），直观展示热点风险程度。\n" +
                "- 风险等级采用颜色区分显示（高危/可疑/正常）。\n" +
                "- 优化热点详细信息展示结构，增强证据可解释性。\n" +
                "- 支持详情页面内容纵向滚动，提升信息承载能力。\n\n" +

                "V5.2（风险可视化增强）\n" +
                "- 检测结果列表新增风险进度条显示。\n" +
                "- 风险等级文字颜色化显示，提高用户识别效率。\n" +
                "- 优化风险评分展示方式，增强系统可读性。\n\n" +

                "V5.1（检测结果聚焦优化）\n" +
                "- 结果页默认仅显示“可疑/高危”热点，突出重点信息。\n" +
                "- 支持按风险等级与信号强度排序显示检测结果。\n" +
                "- 列表项新增风险判定理由摘要。\n\n" +

                "V5.0（系统结构重构）\n" +
                "- 构建三层系统架构：检测入口 → 扫描结果 → 热点详情。\n" +
                "- 支持热点列表点击查看详细检测信息。\n" +
                "- 引入风险评分模型，初步实现非法接入点识别。\n\n" +

                "V1.0（初始版本）\n" +
                "- 实现基础 WiFi 扫描功能。\n" +
                "- 支持扫描结果展示与基本信息查看。\n";

        tvLog.setText(logText);

        ScrollView scrollView = new ScrollView(requireContext());
        scrollView.addView(tvLog);

        // A null listener on the positive button means a tap only dismisses the dialog.
        AlertDialog dialog = builder
                .setTitle("更新日志")
                .setView(scrollView)
                .setPositiveButton("关闭", null)
                .create();

        // getButton returns the button only after show(), so the accent tint has to come after
        // this call.
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ThemePrefs.getAccentColorInt(requireContext()));
    }

    private void openQQProfile() {
        try {
            // The number is placed into the uin query parameter of the scheme URI built below.
            String qqNumber = "123456789";

            String schemeUrl = "mqqapi://card/show_pslcard?src_type=internal&version=1"
                    + "&uin=" + qqNumber
                    + "&card_type=person&source=qrcode";

            // ACTION_VIEW hands the URI to whichever app handles the mqqapi scheme; if none is
            // installed, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
            startActivity(intent);

        } catch (Exception e) {
            // Any failure to resolve or launch the link ends here and shows a short toast instead
            // of crashing the fragment.
            Toast.makeText(requireContext(),
                    getString(R.string.qq_open_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
