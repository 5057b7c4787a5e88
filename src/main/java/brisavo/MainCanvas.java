/*
 * A full-screen Nokia canvas that owns the game's screens and draws them through an off-screen
 * image. showNotify creates the buffer and its graphics and hideNotify drops them. In between,
 * requestRepaint has the current screen paint into the buffer, and paint copies the buffer to the
 * display. Key presses and releases are passed straight to currentScreen, which the screens
 * themselves reassign when switching scenes.
 */
package brisavo;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class MainCanvas extends FullCanvas
{
 public GameAppBase app;
 private Image buffer=null;
 public Graphics graphics=null;
 public BaseScreen currentScreen=null;
 /**
  * Set once a frame has been drawn into the buffer and not yet shown. While it is set,
  * requestRepaint skips drawing.
  */
 boolean needsPaint;
 Timer timer;
 RepaintTask ticker;
 public int width, height;
 GameState pendingState=null;
 
 CoverScreen mainScene;
 
 Resources resources;
 GameState dataModel;
 NameInput nameInput;
 
 Random random=new Random(); 
 /**
  * The result includes max itself: with min 2 and max 5, the modulus is 4, so
  * results run 2 to 5.
  */
 public int randomInRange( int min, int max)
 {
  int value=random.nextInt();
  if(value<0) value=-value;
  return (value%(max+1-min))+min;
 }
 
 public MainCanvas(GameAppBase pApp)
 {
  app=pApp;
  graphics=null;
  ticker = new RepaintTask( this);
  needsPaint=true;
  width=128;
  height=128;
  
  mainScene=new CoverScreen();
  currentScreen=mainScene;
    
  resources=new Resources(this);
  resources.load();
  
  dataModel=new GameState();
  dataModel.reset();
  
  mainScene.init(this);
  
  nameInput=new NameInput();
  nameInput.init(this);
 }
 
 protected void showNotify()
 {
  buffer=Image.createImage( getWidth(), getHeight());
  graphics=buffer.getGraphics();
  needsPaint=false;
  // Lets the current screen reset against this canvas after the buffer exists; NameInput keeps its
  // state here because the canvas is unchanged.
  currentScreen.init(this);  
 }
 
 protected void hideNotify()
 {
  currentScreen.hide();
  needsPaint=true; // Force new paint call.
  buffer=null;
  graphics=null;
 } 
 
 protected void paint(Graphics gc)
 {  
  if(!needsPaint) return;
  if(buffer!=null) gc.drawImage(buffer,0,0,Graphics.TOP|Graphics.LEFT);
  needsPaint=false;
 }
 
 public void startTimer( int interval)
 {
  RepaintTask task = new RepaintTask( this);
  timer = new Timer();
  timer.schedule( task, 0, interval);
 }
 
 public void stopTimer()
 {
  if(timer==null) return;
  timer.cancel();
  timer=null;
 }
 
 public void requestRepaint()
 {    
  if(graphics==null||needsPaint||(currentScreen==null)) return;
  currentScreen.paint();
  needsPaint=true;
  repaint();
  serviceRepaints();
 }

 /**
  * Shows the part of the sprite image whose top-left is at (x, y) inside the view rectangle, by
  * clipping to the view and shifting the image by (x, y). The clip is then reset to the whole
  * buffer.
  */
 public void drawSprite( int viewLeft, int viewTop, int viewWidth, int viewHeight, int x, int y, ImageSprite sprite)
 {   
  if(sprite.image==null||graphics==null) return;
  graphics.setClip(viewLeft, viewTop, viewWidth, viewHeight);
  graphics.drawImage(sprite.image, viewLeft-x, viewTop-y, Graphics.TOP|Graphics.LEFT);
  graphics.setClip( 0, 0, buffer.getWidth(), buffer.getHeight());
 }
 
 protected void keyPressed( int keyCode)
 {
  currentScreen.keyDown(keyCode);
 }
 
 protected void keyReleased( int keyCode)
 {
  currentScreen.keyUp(keyCode);
 }
 
 public boolean containsPoint(Point p, Bounds r)
 {
  if (p.x<=r.bottomRight.x && p.x>=r.topLeft.x && p.y>=r.topLeft.y && p.y<=r.bottomRight.y) return true;
  return false;
 }
 
 /**
  * Returns true only when each box has at least one corner inside the other, with edges counting
  * as inside.
  */
 public boolean collides( Bounds r1, Bounds r2)
 { 
  if( !containsPoint(r1.bottomRight,r2) && !containsPoint(r1.topRight,r2) && !containsPoint(r1.topLeft,r2) && !containsPoint(r1.bottomLeft,r2) ||
   !containsPoint(r2.bottomRight,r1) && !containsPoint(r2.topRight,r1) && !containsPoint(r2.topLeft,r1) && !containsPoint(r2.bottomLeft,r1)
  ) return false;  
  return true;
 }
}
