/*
 * Stand-in for the game's Cocos2d-x engine library (libcocos2dlua.so), which ModernWar loads
 * before the engine starts. The engine itself is not part of this project; this library is empty
 * so that the load succeeds on a build and test machine.
 */
