package com.valsaro.base.hotfix.io;

import java.io.File;

import io.sigpipe.jbsdiff.ui.FileUI;

public class PatchApplier {

	/**
	 * Applies the binary diff srcPatch (bsdiff format) to the file oldPath and writes the result
	 * to destPatch; false when it fails.
	 */
	public static boolean apply(String srcPatch, String destPatch, String oldPath) {
		try {
			FileUI.patch(new File(oldPath), new File(destPatch), new File(srcPatch));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
