// Stand-in for br.gov.braretro.persistence.utils.QueryUtils (the maker's query helpers, served by no registry): search-text normalising.
package br.gov.braretro.persistence.utils

import java.util.Locale

import org.apache.commons.lang3.StringUtils

object QueryUtils {

    /**
     * The text in the form the *Filtro columns are stored: trimmed, without accents, lower case;
     * blank gives null. " São José " gives "sao jose".
     */
    @JvmStatic
    fun textoFiltro(texto: String?): String? =
        StringUtils.stripAccents(StringUtils.stripToNull(texto))?.lowercase(Locale.ROOT)

    /**
     * A LIKE pattern matching the text anywhere, in the *Filtro form: "Ação" gives "%acao%".
     */
    @JvmStatic
    fun likeRemoveDiacritics(texto: String?): String = "%${textoFiltro(texto) ?: ""}%"
}
