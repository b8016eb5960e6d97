/*
 * Abstract fragment type that adds no members beyond AbstractFramgent.
 */
package com.lorvavik.remote.theme;

import com.lorvavik.util.fragment.AbstractFramgent;

public abstract class AbstractFragmentRemotePlaylist extends AbstractFramgent
{
}
