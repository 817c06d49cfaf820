/*
 * Draws a rotating minimap view of the game world from the shared GhostBuster state. onDraw scales
 * each obstacle into the view through u and v. It then plots the player, and in internet mode the
 * live enemies, as small dots. All scaling comes from the x and z extents of the last obstacle,
 * which is drawn as an outline frame rather than a filled box.
 */
package com.veltelix.ghostbuster3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import min3d.core.Object3d;

public class MapDraw extends View{
	/**
	 * paint fills obstacles in white with a shadow; paint3, paint6, paint2 and paint4 colour the
	 * player and the three ghost groups.
	 */
	Paint paint=new Paint();Paint paint2=new Paint();Paint paint3=new Paint();Paint paint4=new Paint();
	Paint paint5=new Paint();Paint paint6=new Paint();Paint paint7=new Paint();Bitmap bitmap;
	Canvas buffer = new Canvas();boolean trip=false;
	GhostBuster game;float width,height;
	public MapDraw(Context context, GhostBuster _game, boolean _trip) {
		super(context);
		game=_game;trip=_trip;
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setShadowLayer(5,3,3,Color.WHITE);
		paint2.setColor(Color.RED);
		paint3.setColor(Color.WHITE);
		paint4.setColor(Color.BLUE);
		paint5.setColor(Color.DKGRAY);
		paint6.setColor(Color.YELLOW);
		paint7.setColor(Color.GREEN);
		// Values read here are overwritten from the canvas at the start of every drawn frame.
		height=this.getHeight();width=this.getWidth();}
	// maps a world z coordinate to a minimap y coordinate in the lower part of the view
	public float v(float worldZ){float result=0;if(game.obstacles!=null){float scale_y=Math.abs((height/3)/(game.obstacles[game.obstacles.length-1][3]-game.obstacles[game.obstacles.length-1][2]));
	float add_y=height/3;result=worldZ*scale_y+2*add_y;}return result;}
	// maps a world x coordinate to a minimap x coordinate at the right edge of the view
	public float u(float worldX){float result=0;if(game.obstacles!=null){float scale_x=Math.abs((height/3)/(game.obstacles[game.obstacles.length-1][1]-game.obstacles[game.obstacles.length-1][0]));
	float add_x=width-(height/3);result=worldX*scale_x+add_x;}return result;}
	@Override
	public void onDraw(Canvas canvas){
		if(game.obstacles!=null){
    height=canvas.getHeight();
    width=canvas.getWidth();
	canvas.save();
	// Turns the map by mainAngle plus 270 degrees about a fixed point near the right edge; save
	// above and restore below keep the rotation off later drawing.
	canvas.rotate(game.mainAngle+90+180, width-(height/4), height/2);
	// Every obstacle but the last is a filled rectangle; the last is drawn as four edges.
	for(int i=0;i<=game.obstacles.length-1;i++){if(i<game.obstacles.length-1){canvas.drawRect(u(game.obstacles[i][0]), v(game.obstacles[i][2]), u(game.obstacles[i][1]), v(game.obstacles[i][3]), paint);}else{
		canvas.drawLine(u(game.obstacles[i][0]), v(game.obstacles[i][2]), u(game.obstacles[i][1]), v(game.obstacles[i][2]), paint);
		canvas.drawLine(u(game.obstacles[i][0]), v(game.obstacles[i][3]), u(game.obstacles[i][1]), v(game.obstacles[i][3]), paint);
		canvas.drawLine(u(game.obstacles[i][0]), v(game.obstacles[i][2]), u(game.obstacles[i][0]), v(game.obstacles[i][3]), paint);
		canvas.drawLine(u(game.obstacles[i][1]), v(game.obstacles[i][2]), u(game.obstacles[i][1]), v(game.obstacles[i][3]), paint);}}
	// Errors while drawing enemies are swallowed so the player dot and restore still run.
	try{
	drawEnemiesOnMap(canvas);}catch(Exception e){}
	canvas.drawCircle(u(game.man.position().x), v(game.man.position().z), 2, paint3);
	try{canvas.restore();}catch(Exception e){}}}
/**
 * Ghosts whose shot flag is set or whose state is invisible are skipped, looked up by
 * getCharactersIndex.
 */
public void drawEnemiesOnMap(Canvas canvas){if(game.internet){for(int j=0;j<=game.ghosts1.length-1;j++)if((game.shot[game.getCharactersIndex(game.ghosts1[j])]==false)&&(game.state[game.getCharactersIndex(game.ghosts1[j])].equals("invisible")==false))Draw(game.ghosts1[j],canvas,paint6);
for(int k=0;k<=game.ghosts2.length-1;k++)if((game.shot[game.getCharactersIndex(game.ghosts2[k])]==false)&&(game.state[game.getCharactersIndex(game.ghosts2[k])].equals("invisible")==false))Draw(game.ghosts2[k],canvas,paint2);
for(int l=0;l<=game.ghosts3.length-1;l++)if((game.shot[game.getCharactersIndex(game.ghosts3[l])]==false)&&(game.state[game.getCharactersIndex(game.ghosts3[l])].equals("invisible")==false))Draw(game.ghosts3[l],canvas,paint4);}}
public void Draw(Object3d ghost,Canvas canvas,Paint ghostPaint){canvas.drawCircle(u(ghost.position().x), v(ghost.position().z), 2, ghostPaint);}}
