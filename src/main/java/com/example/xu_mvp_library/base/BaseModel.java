package com.example.xu_mvp_library.base;

/**
 * Marker for MVP models: each one builds the requests its presenter subscribes to.
 */
public interface BaseModel {
}
