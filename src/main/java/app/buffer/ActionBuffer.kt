package app.buffer

/** The actions (or interactions) gathered while a gesture or a flow runs, in the order they came. */
class ActionBuffer : ArrayList<Any?>()
