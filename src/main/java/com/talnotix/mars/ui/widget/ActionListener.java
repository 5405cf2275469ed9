/*
 * Contract for ActionSheetBuilder callers: a chosen item gets onOtherButtonClick before onDismiss,
 * while cancel or an outside touch produces only onDismiss.
 */
package com.talnotix.mars.ui.widget;

/**
 * Callbacks of an ActionSheetBuilder: a chosen item by its index in setOtherButtonTitles order,
 * then the dismissal, with cancel true when no item was chosen.
 */
public interface ActionListener {
    void onOtherButtonClick(ActionSheetBuilder sheet, int index);

    void onDismiss(ActionSheetBuilder sheet, boolean cancel);
}
