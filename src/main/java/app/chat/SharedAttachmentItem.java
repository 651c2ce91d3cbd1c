package app.chat;

import java.util.Arrays;

import app.dispatch.ComposeHelpers;

public final class SharedAttachmentItem {
  public final String uri;
  public final String name;
  public final String mimeType;
  public final byte[] bytes;

  public SharedAttachmentItem(String uri, byte[] bytes, String name, String mimeType) {
    this.uri = uri;
    this.name = name;
    this.mimeType = mimeType;
    this.bytes = bytes;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SharedAttachmentItem)) return false;
    SharedAttachmentItem that = (SharedAttachmentItem) other;
    return uri.equals(that.uri) && name.equals(that.name) && mimeType.equals(that.mimeType) && Arrays.equals(bytes, that.bytes);
  }

  @Override
  public int hashCode() {
    // uri, name and mimeType must be non-null, or hashCode throws.
    int partial = ComposeHelpers.combineString(ComposeHelpers.combineString(uri.hashCode() * 31, name, 31), mimeType, 31);
    return Arrays.hashCode(bytes) + partial;
  }

  @Override
  public String toString() {
    // Every byte is printed, so a large attachment yields a very long string.
    String bytesText = Arrays.toString(bytes);
    return ComposeHelpers.appendFourAndGet(ComposeHelpers.newBuilderFive("SharedAttachmentItem(uri=", uri, ", name=", name, ", mime="), mimeType, ", bytes=", bytesText, ")");
  }
}
