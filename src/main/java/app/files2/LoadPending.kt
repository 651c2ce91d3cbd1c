package app.files2

/**
 * What FileRepository.getFileInfo found for a file id: [HereFile], [TrashedFile], [FileInfoMissing]
 * (the server says 404) or [Pending] (not known yet: the call failed or its answer did not parse).
 */
interface LoadPending

typealias FileInfoResult = LoadPending

/** The server has no such file. */
object FileInfoMissing : LoadPending

/** The file's state is not known yet. */
object Pending : LoadPending
