/*
 * Lets a reader treat the pending property name as a string value. A tree reader does this itself;
 * a stream reader has its peeked token rewritten from a name kind to the matching string kind,
 * keeping the quoting style. The next value read then consumes the name text.
 */
package com.google.gson.stream;

import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.JsonReaderInternalAccess;

final class JsonReader$1 extends JsonReaderInternalAccess {
    @Override
    public void promoteNameToValue(JsonReader reader) {
      // Tree readers hold parsed elements rather than peeked codes, so they use their own method.
      if (reader instanceof JsonTreeReader) {
        JsonTreeReader unescaping = (JsonTreeReader) reader;
        unescaping.promoteNameToValue();
      } else {
        // A state not yet peeked is first computed by peeking; only the three name states are
        // accepted and rewritten to their value states, anything else throws.
        int p = reader.peeked;
        if(p==JsonReader.PEEKED_NONE)
          p = JsonReader.access$1200(reader);

        if (p == JsonReader.PEEKED_DOUBLE_QUOTED_NAME) {
          reader.peeked = JsonReader.PEEKED_DOUBLE_QUOTED;
        } else if (p == JsonReader.PEEKED_SINGLE_QUOTED_NAME) {
          reader.peeked = JsonReader.PEEKED_SINGLE_QUOTED;
        } else if (p == JsonReader.PEEKED_UNQUOTED_NAME) {
          reader.peeked = JsonReader.PEEKED_UNQUOTED;
        } else {
          throw new IllegalStateException("Expected a name but was " + reader.peek() + "  at line " + reader.getLineNumber() + " column " + reader.getColumnNumber() + " path " + reader.getPath());
        }
      }
    }
  }
