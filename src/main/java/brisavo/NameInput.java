/*
 * Collects a player name with multi-tap phone-keypad entry and records it in the score list.
 * begin() activates the screen and makes it the canvas's current screen; the canvas then routes
 * key releases to keyUp, which edits text, and calls paint each frame, which draws the entry box
 * and advances caretTimer. caretTimer is the multi-tap window: keyUp resets it to 0, paint counts
 * it back up to 9, and while it is below 9 a repeat press of the same key replaces the last
 * character instead of appending. Either soft key adds an entry to state.scores and hands control
 * to the canvas's main scene through goToNext.
 */
package brisavo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class NameInput extends BaseScreen {
 private MainCanvas canvas;
 
 /**
  * Frames since the last character key, capped at 9 by paint; 9 means the multi-tap window has
  * closed.
  */
 int caretTimer;
 boolean active = false;
 /**
  * Top-left of the text area, placed at the top of the box that paint draws over the bottom 53
  * pixels.
  */
 Point position;
 int maxLength;
 String text;
 /**
  * The character before the caret, read by every multi-tap cycle in keyUp.
  */
 char lastChar;
 GameState state;
 Profile profile;
 CoverScreen nextScene;
 public ImageSprite sprite;
 
 /**
  * Runs setup only when handed a different canvas, so calling it again with the same canvas keeps
  * the current text and only restarts the timer that hide stopped. text starts as a single space,
  * which keeps it non-empty for keyUp.
  */
 public void init( MainCanvas c)
 {
  if( canvas!=c)
  {
   canvas=c;
   position =new Point(0, 0);
   position.x = 0;
   position.y = canvas.height- 49;
   text=" ";
   maxLength=10;
  }
  else canvas.startTimer(10);
 }
 
 // Starts name entry for the given game state.
 public void begin( GameState s)
 {
  if(active) return;
  state=s;
  profile=state.profile;
  caretTimer=9;
  active=true;
  canvas.currentScreen=this;
 }

 // Called when the canvas is hidden.
 public void hide()
 {
  sprite=null;
  canvas.stopTimer();
 }

 public void keyDown( int keyCode)
 { 
  if(!active) return;
 }

 public synchronized void keyUp( int keyCode)
 {
  if(!active) return;
  // text is never empty here: it starts as one space and delete never shortens it below one
  // character, so charAt(strLen-1) stays in range.
  int strLen = text.length();
  lastChar = text.charAt(strLen-1);

  switch( keyCode)
  {
  case -7: // Right soft key: cancel
    state.scores.add("NO NAME", profile.score);
    active = false;
    goToNext();
  break;
  case -6: // Left soft key: ok
    state.scores.add(text, profile.score);
    active = false;
    goToNext();
    break;
  // Also closes the multi-tap window, so the next key press appends.
  case -3: // Delete last character
   if(text.length()>1) text=text.substring(0,text.length()-1);
   caretTimer=9;
   break;
  case Canvas.KEY_NUM0:
   // Inside the window, the last character steps through this key's cycle. A character from
   // another key falls to default and is appended as a new one. Cycling replaces a character and
   // so works even at maxLength.
   if(caretTimer<9)
   {
    switch(lastChar)
    {	
    case '0':
     text=text.substring(0,strLen-1);
     text+=" ";
     break;
    case ' ': 
     text=text.substring(0,strLen-1);
     text+="0";
     break;
    // This key's first character is appended only while there is room. For example, with text "
    // ab" (length 3) and maxLength 10, a space is added, giving " ab ".
    default:
     if(strLen<maxLength) 
     {
      text+=" ";
     }
     break;
    }
   }
   else
   {
    if(text.length()<maxLength) text+=" "; 
   }
   // Each character key reopens the multi-tap window; paint closes it again after nine frames.
   caretTimer=0;
  break;     
  // Cycle: '.', '@', '&', '1', then back to '.'.
  case Canvas.KEY_NUM1:
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '1':
     text=text.substring(0,strLen-1);
     text+=".";
     break; 
    case '.':
     text=text.substring(0,strLen-1);
     text+="@";
     break;
    case '@':
     text=text.substring(0,strLen-1);
     text+="&";
     break;
    case '&':
     text=text.substring(0,strLen-1);
     text+="1";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+=".";
     }
     break; 
    }
   }   
   else
   {
    if(text.length()<maxLength) text+=".";
   }	
   caretTimer=0;
   break;
  // Cycle: a, b, c, A, B, C, 2, then back to a. For example, pressing 2 three times within the
  // window leaves 'c'. Waiting for the window to close and pressing again appends a new 'a'.
  case Canvas.KEY_NUM2:
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '2':
     text=text.substring(0,strLen-1);
     text+="a";
     break; 
    case 'a':
     text=text.substring(0,strLen-1);
     text+="b";
     break;
    case 'b':
     text=text.substring(0,strLen-1);
     text+="c";
     break;
    case 'c':
     text=text.substring(0,strLen-1);
     text+="A";
     break;
    case 'A':
     text=text.substring(0,strLen-1);
     text+="B";
     break;
    case 'B':
     text=text.substring(0,strLen-1);
     text+="C";
     break;
    case 'C':
     text=text.substring(0,strLen-1);
     text+="2";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+="a";
     }
     break; 	
     
    }
   }
   else
   {
    if(text.length()<maxLength) text+="a";
   }
   caretTimer=0;
   break;
  // Keys 3 to 9 follow the key-2 pattern with their own letters. The first letter is always added
  // lowercase, and the cycle ends on the digit.
  case Canvas.KEY_NUM3:   	
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '3':
     text=text.substring(0,strLen-1);
     text+="d";
     break; 
    case 'd':
     text=text.substring(0,strLen-1);
     text+="e";
     break;
    case 'e':
     text=text.substring(0,strLen-1);
     text+="f";
     break;
    case 'f':
     text=text.substring(0,strLen-1);
     text+="D";
     break;
    case 'D':
     text=text.substring(0,strLen-1);
     text+="E";
     break;
    case 'E':
     text=text.substring(0,strLen-1);
     text+="F";
     break;
    case 'F':
     text=text.substring(0,strLen-1);
     text+="3";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+="d";
     }
     break;			      	
    }
   }
   else
   {
    if(text.length()<maxLength) text+="d";
    
   }
   caretTimer=0;
   break;
  case Canvas.KEY_NUM4:   	
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '4':
     text=text.substring(0,strLen-1);
     text+="g";
     break; 
    case 'g':
     text=text.substring(0,strLen-1);
     text+="h";
     break;
    case 'h':
     text=text.substring(0,strLen-1);
     text+="i";
     break;
    case 'i':
     text=text.substring(0,strLen-1);
     text+="G";
     break;
    case 'G':
     text=text.substring(0,strLen-1);
     text+="H";
     break;
    case 'H':
     text=text.substring(0,strLen-1);
     text+="I";
     break;
    case 'I':
     text=text.substring(0,strLen-1);
     text+="4";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+="g";
     }
     break;			      	
    }
   }
   else
   {
    if(text.length()<maxLength) text+="g";
   }
   caretTimer=0;
   break;
  case Canvas.KEY_NUM5:   	
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '5':
     text=text.substring(0,strLen-1);
     text+="j";
     break; 
    case 'j':
     text=text.substring(0,strLen-1);
     text+="k";
     break;
    case 'k':
     text=text.substring(0,strLen-1);
     text+="l";
     break;
    case 'l':
     text=text.substring(0,strLen-1);
     text+="J";
     break;
    case 'J':
     text=text.substring(0,strLen-1);
     text+="K";
     break;
    case 'K':
     text=text.substring(0,strLen-1);
     text+="L";
     break;
    case 'L':
     text=text.substring(0,strLen-1);
     text+="5";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+="j";
     }
     break;			      	
    }
   }
   else
   {
    if(text.length()<maxLength) text+="j";
   }
   caretTimer=0;
   break;
  case Canvas.KEY_NUM6:   	
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '6':
     text=text.substring(0,strLen-1);
     text+="m";
     break; 
    case 'm':
     text=text.substring(0,strLen-1);
     text+="n";
     break;
    case 'n':
     text=text.substring(0,strLen-1);
     text+="o";
     break;
    case 'o':
     text=text.substring(0,strLen-1);
     text+="M";
     break;
    case 'M':
     text=text.substring(0,strLen-1);
     text+="N";
     break;
    case 'N':
     text=text.substring(0,strLen-1);
     text+="O";
     break;
    case 'O':
     text=text.substring(0,strLen-1);
     text+="6";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+="m";
     }
     break;			      	
    }
   }
   else
   {
    if(text.length()<maxLength) text+="m";
   }
   caretTimer=0;
   break;
  // Keys 7 and 9 cycle through four letters, so their cycles have nine steps instead of seven.
  case Canvas.KEY_NUM7:   	
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '7':
     text=text.substring(0,strLen-1);
     text+="p";
     break; 
    case 'p':
     text=text.substring(0,strLen-1);
     text+="q";
     break;
    case 'q':
     text=text.substring(0,strLen-1);
     text+="r";
     break;
    case 'r':
     text=text.substring(0,strLen-1);
     text+="s";
     break;
    case 's':
     text=text.substring(0,strLen-1);
     text+="P";
     break;
    case 'P':
     text=text.substring(0,strLen-1);
     text+="Q";
     break;
    case 'Q':
     text=text.substring(0,strLen-1);
     text+="R";
     break;
    case 'R':
     text=text.substring(0,strLen-1);
     text+="S";
     break;
    case 'S':
     text=text.substring(0,strLen-1);
     text+="7";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+="p";
     }
     break;			      	
    }
   }
   else
   {
    if(text.length()<maxLength) text+="p";
   }
   caretTimer=0;
   break;
  case Canvas.KEY_NUM8:   	
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '8':
     text=text.substring(0,strLen-1);
     text+="t";
     break; 
    case 't':
     text=text.substring(0,strLen-1);
     text+="u";
     break;
    case 'u':
     text=text.substring(0,strLen-1);
     text+="v";
     break;
    case 'v':
     text=text.substring(0,strLen-1);
     text+="T";
     break;
    case 'T':
     text=text.substring(0,strLen-1);
     text+="U";
     break;
    case 'U':
     text=text.substring(0,strLen-1);
     text+="V";
     break;
    case 'V':
     text=text.substring(0,strLen-1);
     text+="8";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+="t";
     }
     break;			      	
    }
   }
   else
   {
    if(text.length()<maxLength) text+="t";
   }
   caretTimer=0;
   break;
  case Canvas.KEY_NUM9:   	
   if(caretTimer<9)
   {
    switch(lastChar)
    {
    case '9':
     text=text.substring(0,strLen-1);
     text+="w";
     break; 
    case 'w':
     text=text.substring(0,strLen-1);
     text+="x";
     break;
    case 'x':
     text=text.substring(0,strLen-1);
     text+="y";
     break;
    case 'y':
     text=text.substring(0,strLen-1);
     text+="z";
     break;
    case 'z':
     text=text.substring(0,strLen-1);
     text+="W";
     break;
    case 'W':
     text=text.substring(0,strLen-1);
     text+="X";
     break;
    case 'X':
     text=text.substring(0,strLen-1);
     text+="Y";
     break;
    case 'Y':
     text=text.substring(0,strLen-1);
     text+="Z";
     break;
    case 'Z':
     text=text.substring(0,strLen-1);
     text+="9";
     break;
    default:
     if(text.length()<maxLength) 
     {
      text+="w";
     }
     break;			      	
    }
   }
   else
   {
    if(text.length()<maxLength) text+="w";
   }
   caretTimer=0;
   break;
  default:
   break;
  } 
  
 } // End KeyUp


  

 /**
  * Draws a light frame with a grey panel over the bottom 53 pixels, then the prompt, the left and
  * right soft-key labels and the current name.
  */
 public synchronized void paint()
 {
  if(active)
  {
   //Draw text box.
   canvas.graphics.setColor( 0xC7, 0xBD, 0xBA);
   canvas.graphics.fillRect( 2, canvas.height-53, canvas.width-4, 53);
   canvas.graphics.setColor(0x80,0x80,0x80);
   canvas.graphics.fillRect( 4, canvas.height-50, canvas.width-8, 50);
   
   canvas.graphics.setColor(0xff,0xff,0xff);   
   canvas.graphics.drawString("请输入您的大名",
   canvas.width/2, canvas.height-49, Graphics.HCENTER|Graphics.TOP);
   
   canvas.graphics.drawString("确定",
   5, canvas.height-1, Graphics.LEFT|Graphics.BOTTOM);   

   canvas.graphics.drawString("取消",
   canvas.width-5, canvas.height-1, Graphics.RIGHT|Graphics.BOTTOM);
   
   canvas.graphics.setColor( 0xFF, 0xFF, 0xFF);
   // The caret is shown only once the window has closed and another character would fit. It is
   // appended just for drawing and removed at once, so text itself is unchanged.
   if(text.length()<maxLength&&caretTimer==9)
   {
    text+="_";
    canvas.graphics.drawString(text, position.x+20, position.y+18,Graphics.LEFT|Graphics.TOP);
    text=text.substring(0,text.length()-1);	
   }
   else canvas.graphics.drawString(text, position.x+20, position.y+18,Graphics.LEFT|Graphics.TOP);
   
   // Counting frames here is what closes the multi-tap window, so it runs once per paint call.
   if(caretTimer<9) caretTimer++;
   
  }
 }
 
 /**
  * Returns control to the canvas's main scene and sets its scoreBoardVisible flag. active has
  * already been cleared by the caller.
  */
 public void goToNext() {
  nextScene=canvas.mainScene;
  canvas.currentScreen=nextScene;
  nextScene.scoreBoardVisible=true;
 }
}
