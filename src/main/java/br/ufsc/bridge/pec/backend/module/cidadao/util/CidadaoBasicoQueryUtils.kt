package br.ufsc.bridge.pec.backend.module.cidadao.util

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.querydsl.selection.SelectionConverter
import java.time.LocalDate
import java.util.Date

/**
 * The projection of QCidadao.cidadao into CidadaoBasicoDto.
 */
fun selectCidadaoBasico(): KSelectExpression<CidadaoBasicoDto> =
    SelectBuilder(CidadaoBasicoDto::class)
        .bind(cidadao.id, CidadaoBasicoDto::id)
        .bind(cidadao.nome, CidadaoBasicoDto::nome)
        .bind(cidadao.nomeSocial, CidadaoBasicoDto::nomeSocial)
        .bind(cidadao.sexo, CidadaoBasicoDto::sexo)
        .bind(cidadao.dataNascimento, CidadaoBasicoDto::dataNascimento, SelectionConverter<Date, LocalDate?> { DateUtils.asLocalDate(it) })
        .bind(cidadao.cpf, CidadaoBasicoDto::cpf)
        .bind(cidadao.cns, CidadaoBasicoDto::cns)
        .bind(cidadao.nomeMae, CidadaoBasicoDto::nomeMae)
        .build()
