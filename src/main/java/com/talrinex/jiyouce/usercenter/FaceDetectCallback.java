/*
 * Runs on the handler thread after face detection: it records whether more than one face was
 * found, sets the centered default crop region, redraws and focuses the first crop rectangle as
 * the selected region.
 */
package com.talrinex.jiyouce.usercenter;

class FaceDetectCallback implements Runnable {

	final FaceDetectTask task;

	FaceDetectCallback(FaceDetectTask task) {
		this.task = task;
	}

	@Override
	public void run() {

		task.cropper.hasMultipleFaces = task.faceCount > 1;

		// The default region is used whatever faceCount is.
		task.setDefaultRegion();
		task.cropper.cropView.invalidate();
		if(task.cropper.cropView.cropRects.size()>0){
			task.cropper.selectedRegion = task.cropper.cropView.cropRects.get(0);
			task.cropper.selectedRegion.setFocus(true);
		}
	}
}
