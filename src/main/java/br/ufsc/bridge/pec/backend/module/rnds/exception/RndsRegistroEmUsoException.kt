package br.ufsc.bridge.pec.backend.module.rnds.exception

/** A record of the attendance is being sent to the RNDS right now. */
class RndsRegistroEmUsoException : Exception("Um registro do atendimento está sendo enviado à RNDS.")
