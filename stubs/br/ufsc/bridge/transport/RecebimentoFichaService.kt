// Stand-in for br.ufsc.bridge.transport.RecebimentoFichaService (the maker's transport library, served by no registry): stores received ficha files for processing.
package br.ufsc.bridge.transport

import br.gov.bradebex.esus.model.res.DadoTranspRecebidoOnline
import br.ufsc.bridge.pec.model.transmissao.TipoOrigemDadoTransporteEnum
import br.ufsc.bridge.transport.exception.RecebimentoOnlineExternoException

import java.io.ByteArrayInputStream
import java.time.Clock
import java.time.Instant
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

import javax.persistence.EntityManager

import org.springframework.http.HttpStatus
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Receives a file of serialized fichas sent from outside (the care app) and queues each ficha in
 * the online-receipt table, where the receipt processing picks it up. A zip file holds one ficha
 * per file entry; any other file is one ficha. All fichas of a file are stored in one transaction.
 */
@Service
class RecebimentoFichaService(
    private val entityManager: EntityManager,
    private val clock: Clock,
) {

    @Transactional
    fun receiveTransport(arquivo: ByteArray, nomeArquivo: String?, origem: TipoOrigemDadoTransporteEnum) {
        if (arquivo.isEmpty()) {
            throw RecebimentoOnlineExternoException(HttpStatus.BAD_REQUEST, "Arquivo da ficha vazio.")
        }
        val fichas = if (isZip(arquivo)) unzip(arquivo) else listOf((nomeArquivo ?: "") to arquivo)
        if (fichas.isEmpty()) {
            throw RecebimentoOnlineExternoException(HttpStatus.BAD_REQUEST, "O arquivo compactado não contém fichas.")
        }
        val recebimento = Instant.now(clock)
        fichas.forEach { (nome, dado) ->
            entityManager.persist(
                DadoTranspRecebidoOnline().apply {
                    this.nomeArquivo = nome
                    this.dadoSerializado = dado
                    this.tipoOrigem = origem
                    this.dataRecebimento = recebimento
                },
            )
        }
    }

    private fun isZip(arquivo: ByteArray) =
        arquivo.size >= 4 && arquivo[0] == 'P'.code.toByte() && arquivo[1] == 'K'.code.toByte() &&
            arquivo[2].toInt() == 3 && arquivo[3].toInt() == 4

    private fun unzip(arquivo: ByteArray): List<Pair<String, ByteArray>> =
        ZipInputStream(ByteArrayInputStream(arquivo)).use { zip ->
            generateSequence { zip.nextEntry }
                .filterNot(ZipEntry::isDirectory)
                .map { it.name to zip.readAllBytes() }
                .filter { it.second.isNotEmpty() }
                .toList()
        }
}
