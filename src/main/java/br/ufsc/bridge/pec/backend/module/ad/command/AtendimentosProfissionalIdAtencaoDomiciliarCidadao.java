/*
 * Lists the ids of professional care records whose coUnicoAdCidadao equals the given home-care
 * record id, the value AtencaoDomiciliarCidadaoSave sets to the record's own id.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional;
import br.ufsc.bridge.pec.data.DAO;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtendimentosProfissionalIdAtencaoDomiciliarCidadao {

	private final DAO dao;

	/**
	 * No matching care record gives an empty list.
	 */
	public List<Long> execute(Long atencaoDomiciliarCidadaoId) {
		return dao.queryFactory()
				.select(QAtendimentoProfissional.atendimentoProfissional.id)
				.from(QAtendimentoProfissional.atendimentoProfissional)
				.where(QAtendimentoProfissional.atendimentoProfissional.coUnicoAdCidadao.eq(atencaoDomiciliarCidadaoId)).fetch();
	}

}
