// Stand-in for the min3d 3D library (no registry serves it): an Activity with a scene and a GLSurfaceView
// that has no renderer. It runs what a renderer's thread would: initScene() once after onCreate, then,
// while resumed, updateScene() and onUpdateScene() each frame on the main looper.
package min3d.core;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import min3d.Shared;

public class RendererActivity extends Activity {
	private static final long FRAME_MS = 16;

	public Scene scene;
	protected GLSurfaceView _glSurfaceView;

	private final Handler _handler = new Handler(Looper.getMainLooper());
	private boolean _sceneReady = false;
	private boolean _resumed = false;

	private final Runnable _frame = new Runnable() {
		public void run() {
			updateScene();
			onUpdateScene();
			_handler.postDelayed(this, FRAME_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Shared.context(this);
		scene = new Scene();
		_glSurfaceView = new GLSurfaceView(this);
		_handler.post(new Runnable() {
			public void run() {
				initScene();
				_sceneReady = true;
				startFrames();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		_resumed = true;
		startFrames();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_resumed = false;
		_handler.removeCallbacks(_frame);
	}

	private void startFrames() {
		if (_sceneReady && _resumed) {
			_handler.removeCallbacks(_frame);
			_handler.post(_frame);
		}
	}

	public void initScene() {
	}

	public void updateScene() {
	}

	public void onUpdateScene() {
	}
}
