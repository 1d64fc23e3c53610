/*
 * Creates the home-care configuration row for a locality, at most once per locality. The row is
 * seeded with the default appointment duration from the global settings.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad;

import br.ufsc.bridge.pec.backend.config.Configuracao;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.configuracao.CfgAtencaoDomiciliar;
import br.ufsc.bridge.pec.model.configuracao.q4.QCfgAtencaoDomiciliar;
import br.ufsc.bridge.pec.model.endereco.Localidade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigAtencaoDomiciliarInsert {

	private final DAO dao;

	@Autowired
    private Configuracao configuracao;

	/**
	 * Check-then-insert: counts the rows for the locality and persists a new one only when the
	 * count is zero. Calling it again for the same locality does nothing.
	 */
	public void execute(Long idLocalidade) {
        var exists = dao.queryFactory()
            .selectFrom(QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar)
            .where(QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar.localidade().id.eq(idLocalidade))
            .fetchCount() > 0;
        if (!exists) {
            // Cria a configuração de atenção domiciliar da localidade com a duração padrão
            var jpa = new CfgAtencaoDomiciliar();
            jpa.setLocalidade(dao.getReference(Localidade.class, idLocalidade));
            // The duration is copied from the tempoDuracaoAtendimentoDomiciliar setting only at
            // creation. Changing that setting later leaves rows that already exist unchanged.
            jpa.setTempoDuracaoConsulta(configuracao.get(Configuracao.tempoDuracaoAtendimentoDomiciliar));
            dao.persist(jpa);
        }
	}

    public ConfigAtencaoDomiciliarInsert(final DAO dao) {
        this.dao = dao;
    }
}
