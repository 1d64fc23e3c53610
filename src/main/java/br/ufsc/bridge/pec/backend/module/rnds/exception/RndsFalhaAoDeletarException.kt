package br.ufsc.bridge.pec.backend.module.rnds.exception

/** The RNDS did not delete one of the records of an attendance being rectified. */
class RndsFalhaAoDeletarException : Exception("Não foi possível excluir os registros do atendimento na RNDS.")
