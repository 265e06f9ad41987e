/*
 * Builds a fixed offline card and converts it to a SwipeCard. The card uses template A and has
 * text children for the title, subtitle, description and call to action, an image asset chosen by
 * the wording country, and a background asset. It is flagged with isOopsCard and carries the AOC
 * id.
 */
package fr.valnodor.aoc2.utils

import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.data.cards.remote.Card
import fr.valnodor.aoc2.data.cards.remote.CardDescription
import fr.valnodor.aoc2.ui.custom.cards.SwipeCard

object OopsCardUtils {

    private const val OOPS_ID = "AOC"

    @JvmStatic
    fun createOopsCard(): SwipeCard? {
        val listChildren = ArrayList<CardDescription>()

        val title = CardDescription()
        title.id = "titre"
        title.type = "Text"
        title.color = "black"
        title.content = "cards_offline_title"
        listChildren.add(title)

        val subtitle = CardDescription()
        subtitle.id = "sous-titre"
        subtitle.type = "Text"
        subtitle.color = "black"
        subtitle.content = "cards_offline_subtitle"
        listChildren.add(subtitle)

        val content = CardDescription()
        content.id = "texte-desciption"
        content.type = "Text"
        content.color = "black"
        content.content = "cards_offline_description"
        listChildren.add(content)

        val background = CardDescription()
        background.id = "background"
        background.type = "Asset"
        background.source = "oops_card_background"

        // Only a wording country equal to "fr" picks the French image, and every other value gets
        // the English one.
        val lang = if (LocaleUtils.getWordingConfigCountry() == "fr") "oops_card_fr" else "oops_card_en"
        val imageFrame = CardDescription()
        imageFrame.id = "asset"
        imageFrame.type = "Asset"
        imageFrame.source = lang
        listChildren.add(imageFrame)

        // The background is added after the image asset, so the order of the children is title,
        // subtitle, description, image, background, call to action.
        listChildren.add(background)

        val cta = CardDescription()
        cta.id = "call-to-action"
        cta.type = "Text"
        cta.content = "cards_offline_cta"
        // The call to action gets an empty url and no color, unlike the other text children.
        cta.url = ""
        listChildren.add(cta)

        return Card().apply {
            id = OOPS_ID
            children = listChildren
            // These are colour resource ids, not colour values.
            callToActionBackground = R.color.colorPrimary
            callToActionTextColor = R.color.colorWhite
            isOopsCard = true
            cardType = Card.CardType.TEMPLATE_A
        }.toSwipeCard()
    }
}
