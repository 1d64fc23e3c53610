/*
 * Static lookups test whether a set of CIAP or CID10 entities holds a given code or id, and small
 * formatters build display text from names and codes. Each lookup returns false for a null target
 * before comparing, so entities with null codes or ids are never matched. @JvmStatic lets Java
 * code call the annotated helpers on the class itself.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common

import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10

class CiapCidUtils {
    companion object {
        @JvmStatic
        fun hasCiapByCodigo(ciaps: Set<Ciap>, ciapCodigoToFind: String?): Boolean {
            if (ciapCodigoToFind == null) {
                return false
            }

            return ciaps.any { it.codigoCiap == ciapCodigoToFind }
        }

        @JvmStatic
        fun isCiapById(ciap: Ciap, ciapIdToFind: Long?): Boolean {
            if (ciapIdToFind == null) {
                return false
            }

            // Compares a single entity instead of a set; a null id on the entity gives false.
            return ciap.id == ciapIdToFind
        }

        @JvmStatic
        fun hasCiapById(ciaps: Set<Ciap>, ciapIdToFind: Long?): Boolean {
            if (ciapIdToFind == null) {
                return false
            }

            return ciaps.any { it.id == ciapIdToFind }
        }

        @JvmStatic
        fun hasCidByCodigo(cids: Set<Cid10>, cidCodigoToFind: String?): Boolean {
            if (cidCodigoToFind == null) {
                return false
            }

            return cids.any { it.codigoCid10 == cidCodigoToFind }
        }

        @JvmStatic
        fun hasCidById(cids: Set<Cid10>, cidIdToFind: Long?): Boolean {
            if (cidIdToFind == null) {
                return false
            }

            return cids.any { it.id == cidIdToFind }
        }

        @JvmStatic
        fun hasCiapOrCidById(
            cids: Set<Cid10>,
            ciaps: Set<Ciap>,
            cidIdToFind: Long?,
            ciapIdToFind: Long?
        ): Boolean {
            // Example: cid id null, ciap id 5 and a ciap with id 5 in the set give false from the
            // CID check and true from the CIAP check, so true.
            return if (cidIdToFind == null && ciapIdToFind == null) {
                false
            } else hasCidById(cids, cidIdToFind) || hasCiapById(ciaps, ciapIdToFind)

        }

        @JvmStatic
        fun format(
            nomeCiap: String?,
            coCiap: String?,
            nomeCid: String?,
            coCid: String?
        ): String {
            // A missing code becomes an empty string, so a name without a code gives "Name -
            // (CIAP 2)".
            val ciap = notNull(nomeCiap) {
                "$it - ${coCiap ?: ""} (CIAP 2)"
            }
            val cid = notNull(nomeCid) {
                "$it - ${coCid ?: ""} (CID 10)"
            }

            // When both parts are present they are joined as "ciap | cid".
            return listOfNotNull(ciap, cid).joinToString(" | ")
        }

        fun formatCiap(ciapCodigo: String, ciapDescricao: String): String {
            return "$ciapDescricao - $ciapCodigo"
        }
    }
}
