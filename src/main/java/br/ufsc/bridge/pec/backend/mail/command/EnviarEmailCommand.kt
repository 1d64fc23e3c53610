/*
 * The SMTP server is read from the database on the caller's thread. The message is then built and
 * sent on another thread, so the caller gets a future instead of waiting on the network.
 */
package br.ufsc.bridge.pec.backend.mail.command

import br.ufsc.bridge.pec.backend.mail.exception.ErroAoEnviarEmailException
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.ServidorSMTP
import br.ufsc.bridge.pec.model.configuracao.q4.QServidorSMTP

import java.util.Properties
import java.util.concurrent.CompletableFuture

import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.MessagingException
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

import org.springframework.stereotype.Component

/**
 * Sends an HTML e-mail through the installation's active SMTP server (the newest one configured).
 */
@Component
class EnviarEmailCommand(private val dao: DAO) {

    /**
     * Sends in the background; the future fails with ErroAoEnviarEmailException when the server refuses or can't be
     * reached.
     */
    fun executeAsync(destinatario: String, assunto: String, conteudo: String): CompletableFuture<Void> {
        // The highest id wins. fetchFirst gives null when no server exists, and execute reports
        // that as a failure.
        val servidor = dao.queryFactory().selectFrom(QServidorSMTP.servidorSMTP)
            .orderBy(QServidorSMTP.servidorSMTP.id.desc())
            .fetchFirst()
        // runAsync without an executor uses the common ForkJoinPool. An exception thrown from
        // execute completes the future exceptionally.
        return CompletableFuture.runAsync { execute(servidor, destinatario, assunto, conteudo) }
    }

    private fun execute(servidor: ServidorSMTP?, destinatario: String, assunto: String, conteudo: String) {
        try {
            // A null server and an ativo of false or null all take this path, and the catch below
            // wraps the exception. After this check, servidor is smart-cast to non-null.
            if (servidor?.ativo != true) throw MessagingException("Servidor SMTP não configurado.")
            val propriedades = Properties().apply {
                put("mail.smtp.host", servidor.endereco)
                put("mail.smtp.port", servidor.porta.toString())
                // Authentication is on only when the user is non-blank; in that case the
                // Authenticator supplies the user and password.
                put("mail.smtp.auth", (!servidor.usuario.isNullOrBlank()).toString())
                put("mail.smtp.starttls.enable", "true")
            }
            val session = Session.getInstance(propriedades, object : Authenticator() {
                override fun getPasswordAuthentication() = PasswordAuthentication(servidor.usuario, servidor.senha)
            })
            val mensagem = MimeMessage(session).apply {
                setFrom(InternetAddress(servidor.email))
                setRecipient(Message.RecipientType.TO, InternetAddress(destinatario))
                // The subject is encoded as UTF-8 so accented characters survive.
                setSubject(assunto, Charsets.UTF_8.name())
                setContent(conteudo, "text/html; charset=UTF-8")
            }
            Transport.send(mensagem)
        } catch (e: MessagingException) {
            // A malformed address throws AddressException, which is a MessagingException, so it is
            // wrapped here too. Other exceptions pass through unwrapped.
            throw ErroAoEnviarEmailException("Não foi possível enviar o e-mail.", e)
        }
    }
}
