package com.orange.base;

/** The pickers' name for StyleRes. */
public final class Style {
    public static final int FullHeightDialog = StyleRes.FullHeightDialog;
    public static final int PopupAnimation = StyleRes.PopupAnimation;
}
