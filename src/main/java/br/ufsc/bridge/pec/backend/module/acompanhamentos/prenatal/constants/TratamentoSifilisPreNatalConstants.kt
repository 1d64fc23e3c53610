/*
 * Holds the code sets used for syphilis and its penicillin treatment: CIAP and CID condition
 * codes, one procedure code for giving penicillin, and CATMAT medicine codes.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.constants

val CODIGOS_CIAPS_SIFILIS = setOf(
	"X70",
)

val CODIGOS_CIDS_SIFILIS = setOf(
	"A51",
	"A510",
	"A511",
	"A512",
	"A513",
	"A514",
	"A515",
	"A519",
	"A52",
	"A520",
	"A521",
	"A522",
	"A523",
	"A527",
	"A528",
	"A529",
	"A53",
	"A530",
	"A539",
	"I980",
	"M031",
	"N290",
	"N742",
	"O981",
)

const val CODIGO_PROCEDIMENTO_ADMINISTRACAO_PENICILINA = "0301100241"
val CODIGOS_CATMAT_PENICILINA = setOf(
	"BR0270612",
	"BR0270613",
	"BR0270614",
	"BR0270615",
	"BR0270616",
	"BR0272974",
	"BR0272971",
	"BR0272972",
)
