// Stand-in for com.leo.matisse.Glide4Engine (Matisse picker's Glide image engine; served by no registry).
// The stand-in picker is Android's own, which draws its thumbnails, so the engine only marks the choice.
package com.leo.matisse

class Glide4Engine
