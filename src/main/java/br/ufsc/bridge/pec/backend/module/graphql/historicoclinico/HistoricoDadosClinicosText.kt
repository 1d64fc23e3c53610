/*
 * Builds the display texts of the clinical history: every public mount*Text function goes through
 * mountText, and joinDadosClinicos joins several texts. Blank parts are skipped throughout, and a
 * result that ends up empty becomes null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

/**
 * The texts of the clinical data that the history shows for an entry: each code as "description - CODE", the entries
 * of one entry joined by " | " (the separator that ordenaDadosClinicos sorts by).
 */
private const val SEPARADOR_DADOS_CLINICOS = " | "

/**
 * Each blank or null part is left out: ("Cefaleia", "N01") gives "Cefaleia - N01", ("", "N01")
 * gives "N01", and two blank parts give null.
 */
private fun mountText(descricao: String?, codigo: String?): String? =
    listOfNotNull(descricao?.takeIf { it.isNotBlank() }, codigo?.takeIf { it.isNotBlank() })
        .joinToString(" - ")
        .takeIf { it.isNotEmpty() }

/**
 * The CIAP, CID-10, CID-11, procedure and immunobiological texts share one format, so a change to
 * mountText changes them all.
 */
fun mountCiapText(descricao: String?, codigo: String?): String? = mountText(descricao, codigo)

fun mountCid10Text(nome: String?, codigo: String?): String? = mountText(nome, codigo)

fun mountCid11Text(nome: String?, codigo: String?): String? = mountText(nome, codigo)

fun mountProcedimentoText(nome: String?, codigo: String?): String? = mountText(nome, codigo)

fun mountImunobiologicoText(nome: String?, sigla: String?): String? = mountText(nome, sigla)

/**
 * A processed ficha's CIAP and CID texts, already formatted, as one text.
 */
fun mountCiapCidString(ciapNomeCodigo: String?, cidNomeCodigo: String?): String? = listOf(ciapNomeCodigo, cidNomeCodigo).joinDadosClinicos()

/**
 * The non-blank texts joined by " | "; null when there is none.
 */
fun List<String?>.joinDadosClinicos(): String? =
    filterNot { it.isNullOrBlank() }.joinToString(SEPARADOR_DADOS_CLINICOS).takeIf { it.isNotEmpty() }
