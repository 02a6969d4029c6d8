/*
 * Shows two radio groups preset from ExportPreferencesHelper and writes each new choice straight
 * to preferences, so there is no separate save or cancel step. The aspect ratio found on opening
 * is kept. After dismissal, the hosting activity, which must implement SettingsDialogListener, can
 * ask for the current ratio and whether it differs from that first value.
 */
package com.ixverio.videointro.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ixverio.videointro.helpers.ExportPreferencesHelper;
import com.videointro.intro3d.youtube.R;

/**
 * The Tune dialog: aspect ratio and MP4 quality, saved as they are picked. The activity hears of
 * the dismiss.
 */
public class SettingsDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    public interface SettingsDialogListener {
        void onSettingsDialogDismissed(SettingsDialogFragment fragment);
    }

    private ExportPreferencesHelper exportPrefHelper;
    private String initialAspectRatio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        exportPrefHelper = new ExportPreferencesHelper(getActivity());
        // Captured before any listener is attached, so it holds the value the dialog opened with;
        // didChangeAspectRatio compares against it. It is read again each time the view is
        // created.
        initialAspectRatio = exportPrefHelper.getAspectRatio();
        View view = inflater.inflate(R.layout.dialog_settings, container, false);
        RadioGroup rgAspectRatio = (RadioGroup) view.findViewById(R.id.rgAspectRatio);
        RadioGroup rgQuality = (RadioGroup) view.findViewById(R.id.rgQuality);
        // Any value other than "large" checks square, and any quality other than 1024 checks
        // normal.
        rgAspectRatio.check(ExportPreferencesHelper.ASPECT_RATIO_LARGE.equals(initialAspectRatio) ? R.id.rbRatioLarge : R.id.rbRatioSquare);
        rgQuality.check(exportPrefHelper.getQuality() == ExportPreferencesHelper.QUALITY_HIGH ? R.id.rbQualityHigh : R.id.rbQualityNormal);
        // Listeners are attached after the presets are checked, so opening the dialog writes
        // nothing back to preferences.
        rgAspectRatio.setOnCheckedChangeListener(this);
        rgQuality.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves both groups, and the checked id alone tells which setting changed. An
        // id of -1, which is sent when a group is cleared, matches no branch and changes nothing.
        if (checkedId == R.id.rbRatioLarge) {
            exportPrefHelper.setAspectRatio(ExportPreferencesHelper.ASPECT_RATIO_LARGE);
        } else if (checkedId == R.id.rbRatioSquare) {
            exportPrefHelper.setAspectRatio(ExportPreferencesHelper.ASPECT_RATIO_SQUARE);
        } else if (checkedId == R.id.rbQualityHigh) {
            exportPrefHelper.setQuality(ExportPreferencesHelper.QUALITY_HIGH);
        } else if (checkedId == R.id.rbQualityNormal) {
            exportPrefHelper.setQuality(ExportPreferencesHelper.QUALITY_NORMAL);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ((SettingsDialogListener) getActivity()).onSettingsDialogDismissed(this);
    }

    public String getSelectedAspectRatio() {
        return exportPrefHelper.getAspectRatio();
    }

    public boolean didChangeAspectRatio() {
        // Reads the stored ratio again. For example, opening on "square", switching to large and
        // then back to square gives false.
        return !initialAspectRatio.equals(getSelectedAspectRatio());
    }
}
