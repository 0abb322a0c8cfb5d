// Stand-in for ActiveAndroid's Model: the protocol classes only extend it; nothing calls its storage.
package com.external.activeandroid;

public abstract class Model {
}
