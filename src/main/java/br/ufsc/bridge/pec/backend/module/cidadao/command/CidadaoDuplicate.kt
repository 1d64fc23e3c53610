/*
 * Copies a citizen into a new entity and persists it, returning the id read after persist.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.endereco.Endereco
import org.springframework.beans.BeanUtils
import org.springframework.stereotype.Component
import java.util.UUID

/**
 * Makes a new citizen with the same data as the given one (its own address and uuid, no form yet); gives its id.
 */
@Component
class CidadaoDuplicate(private val dao: DAO) {

    fun execute(cidadaoId: Long): Long {
        val origem = dao.safeFind(Cidadao::class.java, cidadaoId)
        val copia = Cidadao()
        // stAtivo and stFaleceu are skipped too, so they keep the values a new Cidadao starts
        // with.
        BeanUtils.copyProperties(origem, copia, "id", "uuid", "uuidUltimaFicha", "endereco", "enderecoIndigena", "stAtivo", "stFaleceu")
        copia.uuid = UUID.randomUUID().toString()
        // A fresh Endereco without its id, so the two citizens never share an address row; no
        // address stays null.
        copia.endereco = origem.endereco?.let { endereco -> Endereco().also { BeanUtils.copyProperties(endereco, it, "id") } }
        BeanUtils.copyProperties(origem.enderecoIndigena, copia.enderecoIndigena)
        dao.persist(copia)
        return copia.id
    }
}
