package app.chat;

public final class PublishRequest implements TokenMarker {
  public final String id;

  public PublishRequest(String id) {
    this.id = id;
  }

  public final String getId() {
    return this.id;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof PublishRequest)) return false;
    PublishRequest that = (PublishRequest) other;
    // Equality and hash use id alone. A null id throws.
    return id.equals(that.id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    // Printed as Publish(...), not PublishRequest.
    return "Publish(id=" + id + ")";
  }
}
