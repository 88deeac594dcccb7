/* Stand-in for the game's native library libcocos2dcpp (the cocos2d-x engine and the game's C++),
   which is not part of this project: empty, so that System.loadLibrary("cocos2dcpp") loads. */
